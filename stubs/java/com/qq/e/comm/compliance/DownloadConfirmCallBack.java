// Stand-in for the GDT ad SDK: only the members this app calls.
package com.qq.e.comm.compliance;

/**
 * The user's answer to a download confirmation.
 */
public interface DownloadConfirmCallBack {

    void onConfirm();

    void onCancel();
}
