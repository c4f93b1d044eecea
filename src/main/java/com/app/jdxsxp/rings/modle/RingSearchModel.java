/*
 * Maps a ring search response: response holds list, whose entries carry a name, a URL and a
 * duration kept as a string. The image search fragment reads only url, and missing keys leave
 * fields null.
 */
package com.app.jdxsxp.rings.modle;

import java.util.List;

/**
 * 铃声与铃声图片搜索 response.list[]
 */
public class RingSearchModel {

    private ResponseDTO response;

    public ResponseDTO getResponse() {
        return response;
    }

    public static class ResponseDTO {

        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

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
