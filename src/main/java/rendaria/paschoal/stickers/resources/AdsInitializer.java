/*
 * Static helpers that start the ad SDKs chosen through RemoteConfig and tie ad objects to the
 * activity lifecycle. initializeSdks reads the banner, interstitial and rewarded network codes and
 * matches each against the SDK_* constants. It starts each matching SDK once per call and passes
 * on the caller's ready callbacks. The destroy, saveState and restoreState overloads accept ad
 * helpers that may be null and forward only to the non-null ones, so a screen can pass whatever it
 * created.
 */
package rendaria.paschoal.stickers.resources;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import rendaria.paschoal.stickers.resources2.AdManager;

import java.util.ArrayList;
import java.util.List;

public class AdsInitializer {
    /**
     * The SDK_* codes come in groups of aliases that share one value, so any alias in a group
     * selects the same branch in initializeSdks; code 3, the SDK_OGURY group, has no case there
     * and is passed over.
     */
    public static final int SDK_AUDIENCE_NETWORK = 5;
    public static final int SDK_AUDIENCE_NETWORK_ALT = 5;
    public static final int SDK_AUDIENCE_NETWORK_SECONDARY = 5;

    public static final int SDK_OGURY = 3;
    public static final int SDK_OGURY_ALT = 3;
    public static final int SDK_OGURY_SECONDARY = 3;
    public static final int SDK_OGURY_TERTIARY = 3;
    public static final int SDK_OGURY_QUATERNARY = 3;

    public static final int SDK_MOBILE_ADS = 4;
    public static final int SDK_MOBILE_ADS_ALT = 4;
    public static final int SDK_MOBILE_ADS_SECONDARY = 4;

    public static final int SDK_PROPELLER = 1;
    public static final int SDK_PROPELLER_ALT = 1;
    public static final int SDK_PROPELLER_SECONDARY = 1;
    public static final int SDK_PROPELLER_TERTIARY = 1;

    public static final int SDK_NONE = 0;
    public static final int SDK_NONE_ALT = 0;

    public static final int SDK_LEGACY = 2;
    public static final int SDK_LEGACY_ALT = 2;
    public static final int SDK_LEGACY_SECONDARY = 2;
    public static final int SDK_LEGACY_TERTIARY = 2;


    public Context context;

    public Context contextPrimary;
    public Context contextSecondary;
    public Context contextTertiary;
    public Context contextQuaternary;


    /**
     * Only the context is kept; the static helpers below cannot reach it and take their own
     * context instead.
     */
    public AdsInitializer(Context context) {
        this.context = context;
    }

    /**
     * Each single-argument destroy ignores null, so callers can pass fields that were never
     * assigned.
     */
    public static void destroy(InterstitialAdManager interstitialAdManager) {
        if (interstitialAdManager != null) {
            InterstitialAdManager.destroyInterstitial(interstitialAdManager);
        }
    }

    public static void destroy(PropellerButtonAd ad) {
        if (ad != null) {
            ad.destroyAd();
        }
    }

    public static void destroy(BannerAdManager bannerAdManager) {
        if (bannerAdManager != null) {
            BannerAdManager.destroyAd(bannerAdManager);
        }
    }

    public static void destroy(RewardedAdHelper rewardedAdHelper) {
        if (rewardedAdHelper != null) {
            RewardedAdHelper.destroyRewardedAd(rewardedAdHelper);
        }
    }

    /**
     * Tears down rewarded, then interstitial, then banner; any of the three may be null.
     */
    public static void destroy(RewardedAdHelper rewardedAdHelper, InterstitialAdManager interstitialAdManager, BannerAdManager bannerAdManager) {
        destroy(rewardedAdHelper);

        destroy(interstitialAdManager);

        destroy(bannerAdManager);
    }

    /**
     * The Propeller button ad is torn down last, after the three handled by the overload above.
     */
    public static void destroy(RewardedAdHelper rewardedAdHelper, InterstitialAdManager interstitialAdManager, BannerAdManager bannerAdManager, PropellerButtonAd ad) {
        destroy(rewardedAdHelper, interstitialAdManager, bannerAdManager);

        destroy(ad);
    }


    /**
     * Starts the configured SDKs with no ready callbacks, for callers that don't wait on
     * initialization.
     */
    public static void initializeSdks(Context context) {
        initializeSdks(context, null, null);
    }

    /**
     * Example: banner 4, interstitial 4, rewarded 5 give the list [4, 4, 5]; the first 4 starts
     * Mobile Ads, the second is skipped by its flag, and 5 starts Audience Network, so each
     * callback goes to its SDK at most once.
     */
    public static void initializeSdks(Context context, Runnable mobileAdsCallBack, Runnable audienceNetworkCallBack) {
        // The flags are local, so they dedupe only within one call; each new call starts with all
        // four false and sets up again.
        boolean prepareLegacySdkInitialized = false;
        boolean mobileAdsInitialized = false;
        boolean audienceNetworkInitialized = false;
        boolean adConfigInitialized = false;

        List<Integer> sdks = new ArrayList<>();
        // The list order is banner, interstitial, rewarded, and that is the order in which the
        // SDKs are started.
        sdks.add(Integer.valueOf(RemoteConfig.bannerAdNetwork));
        sdks.add(Integer.valueOf(RemoteConfig.interstitialAdNetwork));
        sdks.add(Integer.valueOf(RemoteConfig.rewardedAdNetwork));

        // Each configured SDK is set up at most once; a failed setup may be retried by a later entry.
        for (int i = 0, sdksSize = sdks.size(); i < sdksSize; i++) {
            Integer sdk = sdks.get(i);

            // A code with no case, such as 3, matches nothing and is skipped without any message.
            switch (sdk) {
                case SDK_MOBILE_ADS:

                    if (!mobileAdsInitialized) {
                        try {
                            initializeMobileAds(context, mobileAdsCallBack);
                            // The flag is set once the call returns, but MobileAds.initialize
                            // finishes asynchronously, so this means started rather than ready;
                            // readiness arrives through mobileAdsCallBack.
                            mobileAdsInitialized = true;
                        } catch (Exception ex) {
                            // The error is only printed, and the loop goes on with the remaining
                            // entries.
                            ex.printStackTrace();
                        }
                    }
                    break;
                case SDK_AUDIENCE_NETWORK:

                    if (!audienceNetworkInitialized) {
                        try {
                            // The callback is stored before the SDK starts, so it is already in
                            // place when the SDK reports back.
                            initializeAudienceNetwork(context, audienceNetworkCallBack);

                            audienceNetworkInitialized = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                case SDK_NONE:

                    break;
                // Code 1 registers the house-ad credential together with this app's package name.
                case SDK_PROPELLER:

                    if (!adConfigInitialized) {
                        try {
                            AdManager.setAppCredentials(RemoteConfig.propellerAppId, context.getPackageName());

                            adConfigInitialized = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
                case SDK_LEGACY:
                    if (!prepareLegacySdkInitialized) {
                        try {
                            prepareLegacySdk(context, mobileAdsCallBack);

                            prepareLegacySdkInitialized = true;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    public static void prepareLegacySdk(Context context, Runnable readyCallback) {
    }

    public static void saveState(InterstitialAdManager interstitialAdManager, Bundle outState) {
        if (interstitialAdManager != null) {
            interstitialAdManager.onSaveInstanceState(outState);
        }
    }

    /**
     * When both helpers are given, only the rewarded one saves; the interstitial saves only when
     * rewarded is null.
     */
    public static void saveState(InterstitialAdManager interstitialAdManager, RewardedAdHelper rewardedAdHelper, Bundle outState) {
        if (rewardedAdHelper != null) {
            rewardedAdHelper.onSaveInstanceState(outState);
        } else if (interstitialAdManager != null) {
            interstitialAdManager.onSaveInstanceState(outState);
        }
    }

    public static void saveState(RewardedAdHelper rewardedAdHelper, Bundle outState) {
        if (rewardedAdHelper != null) {
            rewardedAdHelper.onSaveInstanceState(outState);
        }
    }

    public static void initializeAudienceNetwork(Context context, Runnable readyCallback) {
        AudienceNetworkInitializer.setReadyCallback(readyCallback);

        AudienceNetworkInitializer.initialize(context);
    }

    /**
     * The listener runs readyCallback whatever the status reports, so adapter failures still count
     * as ready; a null callback is allowed.
     */
    public static void initializeMobileAds(Context context, final Runnable readyCallback) {
        MobileAds.initialize(
                context,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        if (readyCallback != null) {
                            readyCallback.run();
                        }
                    }
                });
    }

    public static void restoreState(InterstitialAdManager interstitialAdManager, Bundle savedInstanceState) {
        if (interstitialAdManager != null) {
            interstitialAdManager.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * Mirrors the two-helper saveState: rewarded takes precedence, so state the interstitial saved
     * is read back only when rewarded is again null.
     */
    public static void restoreState(InterstitialAdManager interstitialAdManager, RewardedAdHelper rewardedAdHelper, Bundle savedInstanceState) {
        if (rewardedAdHelper != null) {
            rewardedAdHelper.onRestoreInstanceState(savedInstanceState);
        } else if (interstitialAdManager != null) {
            interstitialAdManager.onRestoreInstanceState(savedInstanceState);
        }
    }

    public static void restoreState(RewardedAdHelper rewardedAdHelper, Bundle savedInstanceState) {
        if (rewardedAdHelper != null) {
            rewardedAdHelper.onRestoreInstanceState(savedInstanceState);
        }
    }
}
