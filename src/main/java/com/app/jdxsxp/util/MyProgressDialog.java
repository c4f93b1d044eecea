/*
 * Keeps one global loading dialog in static fields. dialogShow builds or reuses a ProgressDialog,
 * swaps its content for an animated loading layout and shows it. dialogHide dismisses the dialog
 * and clears the reference. myThread polls the same field once a second for up to about 61
 * seconds. If the dialog is still up by then, myThread shows a failure toast on mContext's UI
 * thread and hides the dialog. Because the fields are static, every caller shares them and only
 * one dialog is tracked at a time.
 */
package com.app.jdxsxp.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;

import com.app.jdxsxp.R;
import com.app.jdxsxp.toutiaoad.TToast;
import com.app.jdxsxp.view.WhorlView.WhorlView;

public class MyProgressDialog extends Thread {
    /**
     * The single tracked dialog; it is null after dialogHide, or once the dismiss listener runs
     * for this same dialog.
     */
    private static ProgressDialog progressDialog;
    private static WhorlView isl_load_view;//加载动画View
    /**
     * Last activity passed to dialogShow, stored even when that activity is finishing; myThread
     * uses it for the timeout toast.
     */
    private static Activity mContext;

    public MyProgressDialog() {
    }

    /**
     * 界面加载LoadingView
     *
     * @param activity 当前界面
     */
    public static void dialogShow(Activity activity) {
        try {
            mContext = activity;
            if (activity != null && !activity.isFinishing()) {

                // A new loading layout is inflated on every call, even when the dialog is reused,
                // and replaces the previous content below.
                View loadingView = View.inflate(activity, R.layout.loading, null);
                isl_load_view = (WhorlView) loadingView.findViewById(R.id.isl_load_view);

                // An existing dialog is reused while the field holds one of this activity. A new
                // one is built after a dismiss or dialogHide has cleared it, or for another activity.
                if (progressDialog == null || ((ContextWrapper) progressDialog.getContext()).getBaseContext() != activity) {
                    progressDialog = new ProgressDialog(activity, R.style.DialogThemeNoTitle1);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//STYLE_SPINNER表示圆形进度条
                    progressDialog.setIndeterminate(false);
                }
                isl_load_view.start();

                progressDialog.setCancelable(true);//设置能取消掉Loading动画
                progressDialog.setCanceledOnTouchOutside(false);//设置触摸window时能否取消掉Loading动画,默认是true;
                progressDialog.show();

                if (progressDialog != null) {
                    // Must follow show(): the first show runs ProgressDialog's onCreate, which
                    // installs its own layout and would overwrite a view set earlier.
                    progressDialog.setContentView(loadingView);
                    // Clearing the field on any dismiss lets the next dialogShow build a fresh
                    // dialog. This includes a back-press cancel, since the dialog is cancelable.
                    // The dismiss arrives later, so a newer dialog shown by then is kept.
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (dialog == progressDialog) progressDialog = null;
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭ProgressDialog
     */
    public static void dialogHide() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    // Dismissing a dialog whose activity is finishing or destroyed can throw
                    // because its window is gone, so dismiss is skipped in that case.
                    Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                }
                // Cleared even when dismiss was skipped, so the next dialogShow always builds a
                // new dialog.
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must be started after dialogShow has shown the dialog. If the dialog exists but is not yet
     * showing, the loop exits at once and dialogHide clears the field without a toast.
     */
    static class myThread extends Thread {

        @Override
        public void run() {
            int seconds = 0;
            // Counts from 0 through 60 inclusive, so a dialog that stays up is waited on for about
            // 61 seconds. The loop ends early once the field is null or the dialog stops showing.
            while (seconds <= 60) {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    break;
                }
                // 线程休眠1S =1000
                try {
                    // An interrupt is logged and still counted as a second, so interrupting the
                    // thread does not end the wait.
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                seconds++;
            }

            if (progressDialog != null) {
                // Also reached after an early break; the toast appears only when the dialog is
                // still showing, which means the full timeout passed.
                if (mContext != null && progressDialog.isShowing()) {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TToast.makeText(mContext, "加载失败");
                        }
                    });
                }
                // Runs after an early break as well, clearing any non-null field.
                dialogHide();
            }
        }
    }
}
