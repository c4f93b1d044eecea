/*
 * Forwards a directory to FileUtils.delFilesFromPath and adds no checks of its own.
 */
package com.app.jdxsxp.util.fielutil;

import com.app.jdxsxp.util.FileUtils;

import java.io.File;

public class GetFileSizeUtil {

    public static void deleteCache(File dir) {
        FileUtils.delFilesFromPath(dir);
    }
}
