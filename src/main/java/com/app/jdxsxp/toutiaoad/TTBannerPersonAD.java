package com.app.jdxsxp.toutiaoad;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * CSJ banner on the search and random-text screens (360x250 dp at its call sites). Same logic as
 * {@link TTBannerAD}, with its own loaded-ad state.
 */
public class TTBannerPersonAD {

    private static final TTBannerAD.BannerSlot SLOT = new TTBannerAD.BannerSlot("TTBannerPersonAD");

    public static void LoadBannerAD(Activity activity, String codeId, ViewGroup container, int widthDp, int heightDp) {
        SLOT.load(activity, codeId, container, widthDp, heightDp);
    }

    public static void ADDestroy(Activity activity) {
        SLOT.destroy(activity);
    }
}
