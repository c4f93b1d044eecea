package com.app.jdxsxp.toutiaoad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * CSJ banner (express ad) shown in a container, 450x70 dp at its call sites.
 *
 * <p>The loading logic lives in {@link BannerSlot}; TTBannerPersonAD and TTBannerPersonAD1 use
 * the same logic, each with a slot of its own.
 */
public class TTBannerAD {

    private static final BannerSlot SLOT = new BannerSlot("TTBannerAD");

    /**
     * Loads one banner with {@code codeId} at {@code widthDp} x {@code heightDp}. On success the
     * ad is rendered and its view replaces the container's content; on error the container is
     * cleared and the error is logged.
     */
    public static void LoadBannerAD(Activity activity, String codeId, ViewGroup container, int widthDp, int heightDp) {
        SLOT.load(activity, codeId, container, widthDp, heightDp);
    }

    /**
     * Destroys the banner loaded for {@code activity}. With a null activity, destroys the banners
     * of activities that are finishing or gone. Does nothing when nothing is loaded.
     */
    public static void ADDestroy(Activity activity) {
        SLOT.destroy(activity);
    }

    /**
     * One banner placement: remembers the ad loaded for each activity so it can be destroyed.
     * Used on the main thread only.
     */
    static final class BannerSlot {

        private final String tag;
        private final Map<Activity, TTNativeExpressAd> ads = new WeakHashMap<>();

        BannerSlot(String tag) {
            this.tag = tag;
        }

        void load(final Activity activity, String codeId, final ViewGroup container, int widthDp, int heightDp) {
            if (activity == null || container == null) {
                Log.w(tag, "LoadBannerAD: no activity or no container, nothing loaded");
                return;
            }
            if (isGone(activity)) {
                return;
            }
            if (TextUtils.isEmpty(codeId)) {
                Log.w(tag, "LoadBannerAD: empty code id");
                container.removeAllViews();
                return;
            }
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(widthDp, heightDp)
                    .build();
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(activity);
            adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.w(tag, "banner load failed: " + code + " " + message);
                    if (!isGone(activity)) {
                        container.removeAllViews();
                    }
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> loaded) {
                    if (loaded == null || loaded.isEmpty()) {
                        onError(-1, "empty ad list");
                        return;
                    }
                    TTNativeExpressAd ad = loaded.get(0);
                    for (int i = 1; i < loaded.size(); i++) {
                        loaded.get(i).destroy();
                    }
                    if (isGone(activity)) {
                        ad.destroy();
                        return;
                    }
                    TTNativeExpressAd previous = ads.put(activity, ad);
                    if (previous != null && previous != ad) {
                        previous.destroy();
                    }
                    ad.render();
                    View adView = ad.getExpressAdView();
                    container.removeAllViews();
                    if (adView != null) {
                        if (adView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }
                        container.addView(adView);
                    }
                }
            });
        }

        void destroy(Activity activity) {
            if (activity != null) {
                TTNativeExpressAd ad = ads.remove(activity);
                if (ad != null) {
                    ad.destroy();
                }
                return;
            }
            List<Activity> gone = new ArrayList<>();
            for (Activity a : ads.keySet()) {
                if (a != null && isGone(a)) {
                    gone.add(a);
                }
            }
            for (Activity a : gone) {
                TTNativeExpressAd ad = ads.remove(a);
                if (ad != null) {
                    ad.destroy();
                }
            }
        }

        private static boolean isGone(Activity activity) {
            return activity.isFinishing() || activity.isDestroyed();
        }
    }
}
