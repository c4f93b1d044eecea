/*
 * Maps a landscape wallpaper response: data is a list of entries, each holding an image url.
 */
package com.app.jdxsxp.tpdqvv.model;

import java.util.List;

/**
 * 横屏壁纸 data[]
 */
public class Android360Model {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
