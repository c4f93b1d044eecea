/*
 * Thin wrapper around a SpotsDialog that shows an animated loading dialog with a default or
 * caller-supplied message; show and dismiss forward to it.
 */
package com.app.jdxsxp.rings.util;

import android.app.AlertDialog;
import android.content.Context;

import dmax.dialog.SpotsDialog;

public class LoadingView {
    private AlertDialog mLoadingDialog;

    public LoadingView(Context context) {
        mLoadingDialog = new SpotsDialog(context, "正在加载中...");
    }
    public LoadingView(Context context, String msg) {
        mLoadingDialog = new SpotsDialog(context,msg);
    }


    public void show() {
        mLoadingDialog.show();
    }

    public void dismiss() {
        mLoadingDialog.dismiss();
    }


}
