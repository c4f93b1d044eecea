// Stand-in for the CSJ (Pangle) ad SDK: only the members this app's toutiaoad classes call.
package com.bytedance.sdk.openadsdk;

/**
 * What to load: the code id (slot id), how many ads and the accepted express view size in dp.
 */
public final class AdSlot {

    private AdSlot() {
    }

    public static final class Builder {

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
