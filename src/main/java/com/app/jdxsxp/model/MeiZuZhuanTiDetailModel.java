/*
 * Holds one topic's detail page from JSON value. It has a detail object with the topic name, a
 * banner image and a colors pair, and a wallpapers[] list whose entries each give a small and a
 * big image address. Field names keep the JSON keys' underscores. There are no setters, so every
 * value comes from deserialization and a missing key stays null.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 专题详情 value.detail + value.wallpapers[]
 */
public class MeiZuZhuanTiDetailModel {

    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {

        private DetailBean detail;
        private List<WallpapersBean> wallpapers;

        public DetailBean getDetail() {
            return detail;
        }

        public List<WallpapersBean> getWallpapers() {
            return wallpapers;
        }

        public static class DetailBean {

            private String name;
            private String banner;
            private ColorsBean colors;

            public String getName() {
                return name;
            }

            public String getBanner() {
                return banner;
            }

            public ColorsBean getColors() {
                return colors;
            }

            public static class ColorsBean {

                /**
                 * Both colors arrive as strings, so a caller must parse them before use; a missing
                 * colors object makes getColors return null.
                 */
                private String bg_color;
                private String text_color;

                public String getBg_color() {
                    return bg_color;
                }

                public String getText_color() {
                    return text_color;
                }
            }
        }

        public static class WallpapersBean {

            /**
             * The small and big addresses of the same wallpaper, kept together in one entry.
             */
            private String small_pap_address;
            private String big_pap_address;

            public String getSmall_pap_address() {
                return small_pap_address;
            }

            public String getBig_pap_address() {
                return big_pap_address;
            }
        }
    }
}
