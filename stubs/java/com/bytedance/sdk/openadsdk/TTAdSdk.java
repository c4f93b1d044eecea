// Stand-in for the CSJ (Pangle) ad SDK: only the members this app's toutiaoad classes call.
package com.bytedance.sdk.openadsdk;

/**
 * Entry point: {@code TTAdSdk.getAdManager().createAdNative(context)}.
 */
public final class TTAdSdk {

    private static final TTAdManager AD_MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
