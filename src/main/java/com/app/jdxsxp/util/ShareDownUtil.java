/*
 * Opens the system share chooser with a fixed plain-text promotion message and store link, using
 * the given activity to launch it.
 */
package com.app.jdxsxp.util;

import android.app.Activity;

import androidx.core.app.ShareCompat;

public class ShareDownUtil {
    public static void share(Activity context){
        ShareCompat.IntentBuilder.from(context)
                .setType("text/plain")
                .setText("我在应用市场发现一款非常不错的图片壁纸类应用 图片大全app，分享给你：http://app.mi.com/details?id=com.app.jdxsxp")
                .startChooser();
    }
}
