/*
 * Full-screen variant of the web screen with its own layout and a fixed address that ignores the
 * "web" extra.
 */
package com.app.jdxsxp.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.app.jdxsxp.R;

/**
 * 全屏网页：央视节目大全
 */
public class MyUtilWebFullActivity extends MyUtilWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate inflates the layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_full;
    }

    @Override
    protected String getWebUrl() {
        return "https://tv.cctv.com/yxg/";
    }
}
