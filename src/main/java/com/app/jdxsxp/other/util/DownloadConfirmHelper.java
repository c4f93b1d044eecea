package com.app.jdxsxp.other.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Asks the user before a GDT ad starts an app download. Callers attach
 * {@link #DOWNLOAD_CONFIRM_LISTENER} to an ad view when {@link #USE_CUSTOM_DIALOG} is set.
 */
public class DownloadConfirmHelper {

    public static boolean USE_CUSTOM_DIALOG = true;

    /**
     * Shows "确认下载？" with the ad's info URL and 下载 / 取消 buttons: onConfirm for 下载, onCancel
     * for 取消 or for a dialog cancelled otherwise.
     */
    public static DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, final DownloadConfirmCallBack callBack) {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                if (callBack != null) {
                    callBack.onCancel();
                }
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("确认下载？")
                    .setMessage(TextUtils.isEmpty(infoUrl) ? "" : infoUrl)
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callBack != null) {
                                callBack.onConfirm();
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callBack != null) {
                                callBack.onCancel();
                            }
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (callBack != null) {
                                callBack.onCancel();
                            }
                        }
                    })
                    .show();
        }
    };
}
