/*
 * Static helpers that show a short or a long system toast for a message, and skip the call when
 * the context is null. Both show overloads do nothing. getToast builds an empty short toast on the
 * application context and keeps it behind a soft reference, which reset clears.
 */
package com.app.jdxsxp.toutiaoad;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.SoftReference;

/**
 * 吐司
 */
public final class TToast {


    /**
     * 上一个Toast
     */
    private static SoftReference<Toast> sToast;

    /**
     * 空实现, 不显示任何内容
     */
    public static void show(Context context, String msg) {
    }

    public static void makeText(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }


    public static void makeTextLong(Context context, CharSequence msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 空实现, 不显示任何内容
     */
    public static void show(Context context, String msg, int duration) {
    }

    /**
     * 获取Toast
     *
     * @return Toast
     */
    private static Toast getToast(Context context) {
        if (context == null) {
            // With no context, this returns the toast that was last built, or null once reset has
            // run or the collector has cleared the soft reference.
            return sToast != null ? sToast.get() : null;
        }
        /*
         * 传Application Context防止内存泄漏
         */
        Toast toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        // A soft reference lets the toast be reclaimed under memory pressure instead of being kept
        // alive by this static field.
        sToast = new SoftReference<>(toast);
        return toast;
    }

    /**
     * 重置状态信息
     */
    public static void reset() {
        /*
         * 手动回收Toast
         */
        sToast = null;
    }

}
