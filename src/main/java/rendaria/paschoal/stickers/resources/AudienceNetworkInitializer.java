/*
 * Starts the Audience Network SDK if it isn't already initialized and runs a ready callback when
 * the SDK reports back, whatever the result. The callback sits in a static field, so
 * setReadyCallback must come before initialize. After success, a repeated initialize does nothing
 * and fires no callback.
 */
package rendaria.paschoal.stickers.resources;

import android.content.Context;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

public class AudienceNetworkInitializer implements AudienceNetworkAds.InitListener {
    private static Runnable readyCallback;

    static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            if (com.facebook.ads.BuildConfig.DEBUG) {
                AdSettings.turnOnSDKDebugger(context);
            }

            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AudienceNetworkInitializer())
                    .initialize();
        }
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        if (readyCallback != null) {
            readyCallback.run();
        }
    }

    public static void setReadyCallback(Runnable readyCallback) {
        AudienceNetworkInitializer.readyCallback = readyCallback;
    }
}
