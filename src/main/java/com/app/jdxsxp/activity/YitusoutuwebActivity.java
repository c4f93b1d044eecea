/*
 * Points the shared web screen at a fixed reverse image search page and ignores the "web" extra.
 */
package com.app.jdxsxp.activity;

/**
 * 以图搜图
 */
public class YitusoutuwebActivity extends MyUtilWebActivity {

    @Override
    protected String getWebUrl() {
        return "https://graph.baidu.com/pcpage/index?tpl_from=pc";
    }
}
