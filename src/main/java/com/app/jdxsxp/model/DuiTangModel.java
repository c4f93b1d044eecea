/*
 * Holds search results from JSON data.object_list[], where each entry wraps a photo object whose
 * path is the only field kept. Every level is a nested object, so a missing level gives null at
 * that level's getter.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 堆糖搜索 data.object_list[].photo
 */
public class DuiTangModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ObjectListBean> object_list;

        public List<ObjectListBean> getObject_list() {
            return object_list;
        }

        public static class ObjectListBean {

            private PhotoBean photo;

            public PhotoBean getPhoto() {
                return photo;
            }

            public static class PhotoBean {

                private String path;

                public String getPath() {
                    return path;
                }
            }
        }
    }
}
