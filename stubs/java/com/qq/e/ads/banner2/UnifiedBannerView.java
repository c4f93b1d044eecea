// Stand-in for the GDT ad SDK: only the members this app calls.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

/**
 * A banner ad view. This stand-in has no ad source: every loadAD answers {@code onNoAD} on the
 * main thread (unless its activity is gone), so the app's no-ad path runs. The view itself stays
 * empty.
 */
public class UnifiedBannerView extends FrameLayout {

    /** The "no ad to show" error code reported by this stand-in. */
    private static final int NO_AD = 5004;

    private final Activity activity;
    private final UnifiedBannerADListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAD() {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                listener.onNoAD(new AdError(NO_AD, "no ad"));
            }
        });
    }

    public void destroy() {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
