/*
 * Opens an app's details page in the one store app named by HUAWEI_MARKET_PKG, so the user can
 * rate it.
 */
package com.app.jdxsxp.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class HuaweiReviewUtil {
    // 华为应用市场包名
    private static final String HUAWEI_MARKET_PKG = "com.huawei.appmarket";

    /**
     * 唤起华为应用市场详情页（评论）
     */
    public static void startHuaweiComment(Activity activity, String mAppPackage) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mAppPackage));
            // Setting the package limits the intent to that store app; if it is not installed,
            // startActivity throws and the catch only prints the error.
            intent.setPackage(HUAWEI_MARKET_PKG);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
