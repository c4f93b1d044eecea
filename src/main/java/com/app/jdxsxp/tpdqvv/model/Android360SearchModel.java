/*
 * Maps a wallpaper search response: each data entry carries a url and a second image address under
 * the key img_1024_768, and both are null when missing.
 */
package com.app.jdxsxp.tpdqvv.model;

import java.util.List;

/**
 * 360壁纸搜索 data[]
 */
public class Android360SearchModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String url;
        private String img_1024_768;

        public String getUrl() {
            return url;
        }

        public String getImg_1024_768() {
            return img_1024_768;
        }
    }
}
