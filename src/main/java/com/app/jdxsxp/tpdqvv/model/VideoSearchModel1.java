/*
 * Maps a video wallpaper response: data.list holds entries with a title, a smallUrl image and a
 * movUrl video address. Only getters exist, and any missing level of the JSON reads as null.
 */
package com.app.jdxsxp.tpdqvv.model;

import java.util.List;

/**
 * 视频壁纸 data.list[]
 */
public class VideoSearchModel1 {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String title;
            private String smallUrl;
            private String movUrl;

            public String getTitle() {
                return title;
            }

            public String getSmallUrl() {
                return smallUrl;
            }

            public String getMovUrl() {
                return movUrl;
            }
        }
    }
}
