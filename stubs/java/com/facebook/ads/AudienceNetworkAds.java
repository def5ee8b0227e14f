// Stand-in (stubs/) for Facebook Audience Network: an ad service with no ad to give. Only the members the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public interface InitResult {
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Never fails here; the real SDK's result can report failure.
         */
        public void initialize() {
            new Handler(Looper.getMainLooper()).post(() -> {
                initialized = true;
                if (listener != null) listener.onInitialized(new InitResult() { });
            });
        }
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }
}
