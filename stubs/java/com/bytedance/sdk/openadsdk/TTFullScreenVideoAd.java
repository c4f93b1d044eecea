// Stand-in for the CSJ (Pangle) ad SDK: only the members this app's toutiaoad classes call.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A loaded full-screen (interstitial) ad.
 */
public interface TTFullScreenVideoAd {

    void showFullScreenVideoAd(Activity activity);
}
