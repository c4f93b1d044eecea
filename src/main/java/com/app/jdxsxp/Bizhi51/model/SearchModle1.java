/*
 * Gson target for image search results: a list array whose entries carry only an image address.
 */
package com.app.jdxsxp.Bizhi51.model;

import java.util.List;

/**
 * 360图片搜索 list[]
 */
public class SearchModle1 {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String img;

        public String getImg() {
            return img;
        }
    }
}
