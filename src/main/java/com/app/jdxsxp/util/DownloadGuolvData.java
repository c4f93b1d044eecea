package com.app.jdxsxp.util;

/**
 * 搜索词过滤表，启动时由 SplashActivity 从 assets/guolv.json 读入
 */
public class DownloadGuolvData {

    public static String guolvString = "";
}
