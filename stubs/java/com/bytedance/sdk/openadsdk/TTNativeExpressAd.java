// Stand-in for the CSJ (Pangle) ad SDK: only the members this app's toutiaoad classes call.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * A loaded express (template) ad: render it, then show its view.
 */
public interface TTNativeExpressAd {

    View getExpressAdView();

    void render();

    void destroy();
}
