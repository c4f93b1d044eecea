/*
 * Shows a short message by delegating to TToast.
 */
package com.app.jdxsxp.util;

import android.content.Context;

import com.app.jdxsxp.toutiaoad.TToast;

public class ToastUtil {

    public static void toastShow(Context context, String msg) {
        TToast.makeText(context, msg);
    }
}
