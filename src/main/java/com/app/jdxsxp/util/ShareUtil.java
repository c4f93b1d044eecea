/*
 * Opens the system share chooser with a plain-text message holding this app's download page link,
 * using a ShareCompat builder made from the given Activity.
 */
package com.app.jdxsxp.util;

import android.app.Activity;

import androidx.core.app.ShareCompat;

public class ShareUtil {

    public static void sharedown(Activity activity){
        ShareCompat.IntentBuilder shareIntentBuilder = ShareCompat.IntentBuilder.from(activity);
        // 创建要分享的 直接分享下载链接
        shareIntentBuilder.setType("text/plain")
                .setText("https://sj.qq.com/appdetail/com.app.jdxsxp")
                .startChooser();
    }

}
