/*
 * Holds a ringtone list from JSON result.aa[], each entry with a display name, a playable url and
 * a duration. The duration is kept as a string, so it can be shown as text directly.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 铃声列表 result.aa[]
 */
public class LingshengModle {

    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {

        private List<AaDTO> aa;

        public List<AaDTO> getAa() {
            return aa;
        }

        public static class AaDTO {

            private String name;
            private String url;
            private String duration;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getDuration() {
                return duration;
            }
        }
    }
}
