/*
 * Holds wallpaper search results from JSON value.data[], each entry holding two image addresses,
 * small and big.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 魅族壁纸搜索 value.data[]
 */
public class MZPicModle {

    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            private String small;
            private String big;

            public String getSmall() {
                return small;
            }

            public String getBig() {
                return big;
            }
        }
    }
}
