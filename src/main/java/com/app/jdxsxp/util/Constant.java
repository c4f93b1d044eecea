/*
 * Reads ad slot ids from the current startup config and forwards random-number requests to
 * TimeControlUtils.
 */
package com.app.jdxsxp.util;

import com.app.jdxsxp.model.SplashModle;

public class Constant {

    // 搜索界面原生广告位（上图下文）
    public static String getSousuoJiemian() {
        return SplashModle.getSplashModle().getNativestxwQ();
    }

    public static int randNum() {
        return TimeControlUtils.randNum();
    }
}
