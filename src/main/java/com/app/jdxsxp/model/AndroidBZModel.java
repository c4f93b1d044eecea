/*
 * Holds the portrait wallpaper list parsed from JSON res.vertical[]. Each item gives a thumb for
 * grid cells and wp for the full image, and AndroidSearchSPModel reuses the class unchanged for
 * search results.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 竖屏壁纸 res.vertical[]
 */
public class AndroidBZModel {

    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {

        private List<VerticalBean> vertical;

        public List<VerticalBean> getVertical() {
            return vertical;
        }

        public static class VerticalBean {

            private String thumb;
            private String wp;

            public String getThumb() {
                return thumb;
            }

            public String getWp() {
                return wp;
            }
        }
    }
}
