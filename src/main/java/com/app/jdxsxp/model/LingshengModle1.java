/*
 * Holds entries from JSON result.aa[], each with a title, a picture address and a video address.
 * The same shape serves both the entry list and the collection list, and any field a response
 * lacks stays null.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 发现页入口与合集列表 result.aa[]
 */
public class LingshengModle1 {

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

            private String title;
            private String pictureUrl;
            private String videoUrl;

            public String getTitle() {
                return title;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }
        }
    }
}
