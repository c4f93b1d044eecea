/*
 * Shows one finished card full screen in an ImageView built in code, reading the image Uri from
 * the "urikey" extra.
 */
package com.app.jdxsxp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.app.jdxsxp.activity.base.AdBaseActivity;

/**
 * 制作好的卡片预览："urikey" 为图片 uri
 */
public class PicMakePreViewActivity extends AdBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout file is used; this ImageView is the whole content view.
        ImageView imageView = new ImageView(this);
        imageView.setImageURI((Uri) getIntent().getParcelableExtra("urikey"));
        setContentView(imageView);
    }
}
