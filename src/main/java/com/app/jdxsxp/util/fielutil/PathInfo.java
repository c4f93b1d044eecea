/*
 * Takes the app's external files directory as the storage root and creates the Download folder
 * under it, with mkdirs also making any missing parents.
 */
package com.app.jdxsxp.util.fielutil;

import android.os.Environment;

import com.app.jdxsxp.MyApp;

import java.io.File;

/**
 * 应用的存储目录：根目录为应用的外部文件目录，下载放在其中的 Download
 */
public class PathInfo {

    public static String getRootPath() {
        return MyApp.getInstance().getExternalFilesDir(null).getPath();
    }

    public static void createAllPath() {
        new File(getRootPath(), Environment.DIRECTORY_DOWNLOADS).mkdirs();
    }
}
