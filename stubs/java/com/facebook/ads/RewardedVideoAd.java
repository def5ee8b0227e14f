// Stand-in (stubs/) for Facebook Audience Network: an ad service with no ad to give. Only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    public RewardedVideoAd(Context context, String placementId) {
    }

    public static class RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener listener;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    /**
     * Always posts NO_FILL; the real ad requests one from the network.
     */
    public void loadAd(RewardedVideoLoadAdConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.listener != null) config.listener.onError(this, AdError.NO_FILL);
        });
    }

    /** Nothing was loaded, so there is nothing to show. */
    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
