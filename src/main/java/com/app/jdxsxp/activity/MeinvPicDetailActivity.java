/*
 * Reuses the picture grid of ZaoanDetailActivity with its own list address and title extras, and
 * opens a tapped picture full screen in PicActivity instead of the card maker.
 */
package com.app.jdxsxp.activity;

/**
 * 一个图集的图片："album_address" 为图片列表地址，"title" 为图集名，点图片全屏查看
 */
public class MeinvPicDetailActivity extends ZaoanDetailActivity {

    @Override
    protected String getListUrl() {
        return getIntent().getStringExtra("album_address");
    }

    @Override
    protected String getTitleName() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onPicClick(String url) {
        PicActivity.StartActivity(this, url);
    }
}
