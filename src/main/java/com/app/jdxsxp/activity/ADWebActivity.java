package com.app.jdxsxp.activity;

/**
 * 隐私政策等页面："web" 地址，"title" 标题
 */
public class ADWebActivity extends MyUtilWebActivity {
}
