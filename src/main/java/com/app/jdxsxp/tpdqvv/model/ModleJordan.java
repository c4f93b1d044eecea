/*
 * Maps a category list response: result.aa holds entries with a title, a description, a picture
 * URL and a video URL. Only getters exist, and an entry's fields are null when the JSON omits
 * them, so callers must check them before loading media.
 */
package com.app.jdxsxp.tpdqvv.model;

import java.util.List;

/**
 * 分类列表 result.aa[]
 */
public class ModleJordan {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<AaBean> aa;

        public List<AaBean> getAa() {
            return aa;
        }

        public static class AaBean {

            private String title;
            private String description;
            private String pictureUrl;
            private String videoUrl;

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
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
