/*
 * Static helpers with a pass-through for Traditional Chinese conversion and two checks that
 * compare the JVM default Locale against Hong Kong or Taiwan Chinese.
 */
package com.app.jdxsxp.rings.util;

import java.util.Locale;

public class ChineseUtil {

    private ChineseUtil() {
    }

    /**
     * 不做转换，原样返回
     */
    public static String toTrad(String str) {
        return str;
    }

    /**
     * 判断当前系统语言是否是香港繁体中文
     */
    public static boolean isHongKongTraditionalChinese() {
        Locale locale = Locale.getDefault();
        // The hyphen test still matches when toString carries a script or variant, such as
        // zh_HK_#Hant.
        return "zh_HK".equals(locale.toString()) || "zh-HK".equals(locale.getLanguage() + "-" + locale.getCountry());
    }

    /**
     * 判断当前系统语言是否是台湾繁体中文
     */
    public static boolean isTaiwanTraditionalChinese() {
        Locale locale = Locale.getDefault();
        return "zh_TW".equals(locale.toString()) || "zh-TW".equals(locale.getLanguage() + "-" + locale.getCountry());
    }
}
