package com.app.jdxsxp.toutiaoad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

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
     * Destroys the banner loaded for {@code activity}, if it is the last one loaded.
     */
    public static void ADDestroy(Activity activity) {
        SLOT.destroy(activity);
    }

    /**
     * One banner placement: remembers the last ad loaded and its activity so it can be destroyed.
     * Used on the main thread only.
     */
    static final class BannerSlot {

        private final String tag;
        private Activity activity;
        private TTNativeExpressAd ad;

        BannerSlot(String tag) {
            this.tag = tag;
        }

        void load(final Activity activity, String codeId, final ViewGroup container, int widthDp, int heightDp) {
            if (activity == null || container == null) {
                Log.w(tag, "LoadBannerAD: no activity or no container, nothing loaded");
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
                    container.removeAllViews();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> loaded) {
                    if (loaded == null || loaded.isEmpty()) {
                        onError(-1, "empty ad list");
                        return;
                    }
                    BannerSlot.this.activity = activity;
                    ad = loaded.get(0);
                    ad.render();
                    container.removeAllViews();
                    container.addView(ad.getExpressAdView());
                }
            });
        }

        void destroy(Activity activity) {
            if (ad != null && activity == this.activity) {
                ad.destroy();
                ad = null;
                this.activity = null;
            }
        }
    }
}
