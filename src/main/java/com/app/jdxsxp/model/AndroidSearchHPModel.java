/*
 * Holds landscape search results from JSON res.search[].items[]. The images sit two levels deep,
 * so collecting them all means walking every search group and then each group's items, taking img
 * from each.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 横屏壁纸搜索 res.search[].items[]
 */
public class AndroidSearchHPModel {

    private ResDTO res;

    public ResDTO getRes() {
        return res;
    }

    public static class ResDTO {

        private List<SearchDTO> search;

        public List<SearchDTO> getSearch() {
            return search;
        }

        public static class SearchDTO {

            private List<ItemsDTO> items;

            public List<ItemsDTO> getItems() {
                return items;
            }

            public static class ItemsDTO {

                private String img;

                public String getImg() {
                    return img;
                }
            }
        }
    }
}
