/*
 * Deletes a directory's contents recursively.
 */
package com.app.jdxsxp.util;

import java.io.File;

public class FileUtils {

    /**
     * 删除目录下的所有文件和子目录，目录本身保留；null 或不存在时什么也不做
     */
    public static void delFilesFromPath(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first because a directory can only be deleted once it is empty.
            if (file.isDirectory()) {
                delFilesFromPath(file);
            }
            file.delete();
        }
    }
}
