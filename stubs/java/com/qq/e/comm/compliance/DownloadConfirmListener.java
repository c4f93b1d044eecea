// Stand-in for the GDT ad SDK: only the members this app calls.
package com.qq.e.comm.compliance;

import android.app.Activity;

/**
 * Asked before an ad starts an app download; must answer through the callback.
 */
public interface DownloadConfirmListener {

    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
