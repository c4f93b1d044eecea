/*
 * Hands a crop request to the card-making activity's own cropImage, so the caller must be a
 * MakePicRingsActivity or the cast throws.
 */
package com.app.jdxsxp.util.pic;

import android.app.Activity;
import android.net.Uri;

import com.app.jdxsxp.activity.MakePicRingsActivity;

public class PicSettingDialogUti {

    /**
     * 用制作页自己的 UCrop 设置裁剪，结果以 UCrop.REQUEST_CROP 回到该页
     */
    public static void cropImage(Activity activity, Uri sourceUri) {
        ((MakePicRingsActivity) activity).cropImage(sourceUri);
    }
}
