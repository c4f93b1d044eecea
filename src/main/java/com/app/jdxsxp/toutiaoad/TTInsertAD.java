package com.app.jdxsxp.toutiaoad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * CSJ full-screen (interstitial) ad. Loads one and shows it over the activity; a failure is only
 * logged.
 */
public class TTInsertAD {

    private static final String TAG = "TTInsertAD";

    /**
     * The interstitial slot id. The server config (SplashModle) carries no interstitial id, so the
     * slot is fixed here.
     */
    private static final String CODE_ID = "000000000";

    public static void loadInsertAD(final Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CODE_ID)
                .setAdCount(1)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.w(TAG, "interstitial load failed: " + code + " " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (ad == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                ad.showFullScreenVideoAd(activity);
            }
        });
    }
}
