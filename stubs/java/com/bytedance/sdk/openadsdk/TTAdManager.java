// Stand-in for the CSJ (Pangle) ad SDK: only the members this app's toutiaoad classes call.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
