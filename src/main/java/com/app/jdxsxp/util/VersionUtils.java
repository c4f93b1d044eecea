/*
 * Reads the installed app's versionCode from the package manager.
 */
package com.app.jdxsxp.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    // 当前版本号，获取失败时为 0
    public static int getCurrVersion(Context context) {
        try {
            // versionCode is the integer build number declared for this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
