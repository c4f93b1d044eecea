// Stand-in for the CSJ (Pangle) ad SDK: only the members this app's toutiaoad classes call.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Loads ads. This stand-in has no ad source: every load answers {@code onError(NO_AD, "no ad")}
 * on the main thread (not at all when the requesting activity is already destroyed).
 */
public final class TTAdNative {

    /** The "no ad to show" error code reported by this stand-in. */
    public static final int NO_AD = 20001;

    interface CommonListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends CommonListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends CommonListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        noAd(listener);
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        noAd(listener);
    }

    private void noAd(final CommonListener listener) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (requesterAlive()) {
                    listener.onError(NO_AD, "no ad");
                }
            }
        });
    }

    private boolean requesterAlive() {
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
