/*
 * Empties the app's cache, external cache or files directory, or a given path, keeping each
 * directory itself, through FileUtils.delFilesFromPath.
 */
package com.app.jdxsxp.util.fielutil;

import android.content.Context;

import com.app.jdxsxp.util.FileUtils;

import java.io.File;

/**
 * 清除本应用的缓存与文件
 */
public class DataCleanManager {

    public static void cleanInternalCache(Context context) {
        FileUtils.delFilesFromPath(context.getCacheDir());
    }

    public static void cleanExternalCache(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, and
        // delFilesFromPath then does nothing.
        FileUtils.delFilesFromPath(context.getExternalCacheDir());
    }

    public static void cleanFiles(Context context) {
        FileUtils.delFilesFromPath(context.getFilesDir());
    }

    public static void cleanCustomCache(String filePath) {
        FileUtils.delFilesFromPath(new File(filePath));
    }
}
