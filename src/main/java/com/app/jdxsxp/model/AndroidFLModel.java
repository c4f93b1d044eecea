/*
 * Holds the category list parsed from JSON res.category[], each entry with an id, a display name
 * and a cover image. There are no setters or constructors, so the fields are only filled by
 * deserialization and stay null when a key is missing.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 竖屏壁纸分类 res.category[]
 */
public class AndroidFLModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {

        private List<CategoryBean> category;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public static class CategoryBean {

            private String id;
            private String name;
            private String cover;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
