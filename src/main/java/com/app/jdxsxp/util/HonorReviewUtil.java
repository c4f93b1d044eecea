/*
 * Opens the Honor app market on a given app's page. It chooses the comment screen when the
 * installed market's version code is at least MIN_SUPPORT_VER, and the details screen otherwise.
 * getVersionCode supplies that number and returns 0 when the market is missing, which selects the
 * details URI.
 */
package com.app.jdxsxp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class HonorReviewUtil {
    // 荣耀应用市场/商店包名
    private static final String HONOR_MARKET_PKG = "com.hihonor.appmarket";
    // 支持评论页的市场最低版本号
    private static final long MIN_SUPPORT_VER = 160036301L;

    /**
     * 获取荣耀应用市场版本号
     *
     * @param ctx 上下文
     * @return 荣耀商店版本号，获取失败时为 0
     */
    public static long getVersionCode(Context ctx) {
        long versionCode = 0;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pkgInfo;
            // 优先使用 Android 13+ 新版 API
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13 adds the PackageInfoFlags overload and deprecates the int-flag form
                // used below.
                pkgInfo = pm.getPackageInfo(HONOR_MARKET_PKG, PackageManager.PackageInfoFlags.of(0));
            } else {
                pkgInfo = pm.getPackageInfo(HONOR_MARKET_PKG, 0);
            }
            // 新版长版本号 API（Android 9+）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = pkgInfo.getLongVersionCode();
            } else {
                versionCode = pkgInfo.versionCode;
            }
        } catch (Exception e) {
            // NameNotFoundException for a missing market lands here, leaving versionCode at 0.
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 唤起荣耀商店评论页
     *
     * @param activity    上下文
     * @param mAppPackage 本APP包名
     */
    public static void startHonorComment(Context activity, String mAppPackage) {
        try {

            // 先校验荣耀商店版本号
            long honorVersionCode = getVersionCode(activity);
            Intent intent = new Intent(Intent.ACTION_VIEW);


            // 版本判断：高版本用评论页，低版本直接跳详情页
            String uri = "";
            if (honorVersionCode >= MIN_SUPPORT_VER) {
                uri = "market://comment?id="  + mAppPackage;
            } else {
                uri = "market://details?id="  + mAppPackage;
            }

            // 固定指定荣耀商店包名
            intent.setData(Uri.parse(uri));
            // Binding the intent to the Honor market means startActivity throws
            // ActivityNotFoundException when that market is absent. The catch below swallows it,
            // so nothing opens and the caller gets no signal.
            intent.setPackage(HONOR_MARKET_PKG);
            // 唤起评论页
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
