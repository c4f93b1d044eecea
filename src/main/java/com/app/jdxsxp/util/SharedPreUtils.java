/*
 * Static wrapper over one SharedPreferences file named by SPUtil.FILE_NAME. init must run before
 * any getter or setter, because sp stays null until then.
 */
package com.app.jdxsxp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtils {

    private static SharedPreferences sp;

    public static void init(Context context) {
        // Holding the application context keeps no activity alive through the static field.
        sp = context.getApplicationContext().getSharedPreferences(SPUtil.FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, but the new value can be read at once.
        sp.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
