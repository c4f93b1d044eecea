/*
 * Plain holder for one favorite row; the database id is not kept, so items are matched by content
 * address and type rather than by identity.
 */
package com.app.jdxsxp.db;

/**
 * 收藏记录：type 2 为视频，title 存视频图片地址，contentUrl 存视频地址
 */
public class FavoriteItem {

    private int type;
    private String title;
    private String contentUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
