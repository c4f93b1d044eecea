/*
 * Maps a live-wallpaper search response whose top-level res array lists items, each with a video
 * URL, a name and a cover image URL.
 */
package com.app.jdxsxp.model;

import java.util.List;

/**
 * 动态壁纸搜索 res[]
 */
public class VideoSearchAndroidModel {

    private List<ResDTO> res;

    public List<ResDTO> getRes() {
        return res;
    }

    public static class ResDTO {

        private String video;
        private String name;
        private String img;

        public String getVideo() {
            return video;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }
    }
}
