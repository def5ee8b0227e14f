/*
 * Picks one banner ad network from a stored or static setting, builds that network's banner view,
 * and later places it in a host container. The init methods record a network code from 1 to 5 and
 * its settings, then loadAdByNetwork creates the view: directly for code 1, and on the main thread
 * for codes 4 and 5. adLoaded, adFailed and adView are the state shared between the load callbacks
 * and show(). show() resizes the container and checks every 300 ms until the banner has loaded or
 * failed. destroyAd releases the view, and two static helpers convert between dp and pixels.
 */
package rendaria.paschoal.stickers.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selvarel.StringDecryptor;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import rendaria.paschoal.stickers.resources2.AdBannerView;
import rendaria.paschoal.stickers.resources2.AdManager;

public class BannerAdManager {
    Context context;
    /**
     * Written by the init methods and the load callbacks, and read by show()'s poller: adLoaded
     * means adView can be attached, and adFailed stops the polling.
     */
    boolean adLoaded;
    boolean adFailed;
    private ViewGroup container;
    String adUnitId;
    int adSize;
    String fanPlacementId;
    /**
     * Holds an AdBannerView for network 1, or a LinearLayout wrapping the network's banner for
     * networks 4 and 5; null until built, and set back to null by destroyAd.
     */
    Object adView;
    /**
     * Network code chosen by the last init call, from 1 to 5, or 0 when none was chosen; show()
     * and destroyAd branch on it.
     */
    private int adNetwork;
    private String placementId;
    private String packageName;

    public BannerAdManager(Context context) {
        this.context = context;
    }

    public BannerAdManager init() {
        // Settings come from a private preferences file, and each stored value falls back to the
        // current RemoteConfig field when its key is missing.
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), Context.MODE_PRIVATE);
        // The stored value overrides the current static only when present. 3 and any number outside
        // 1 to 5 leave adNetwork at 0: loadAdByNetwork loads no ad and marks the banner failed.
        RemoteConfig.bannerAdNetwork = sharedPreferences.getInt(StringDecryptor.decrypt("7a91a12b931a0a4916195f215cdb5e815c8cee22ac327c205785c8247b203a20"), RemoteConfig.bannerAdNetwork);
        // Codes 1, 4 and 5 read their own stored settings before loading, and code 2 reads none;
        // code 3 is never dispatched here, since only initOgury sets it.
        switch (RemoteConfig.bannerAdNetwork) {
            case 1:
                initPropeller();
                break;
            case 2:
                initStartapp();
                break;
            case 4:
                initMob();
                break;
            case 5:
                initFan();
                break;
            default:
                loadAdByNetwork();
        }
        return this;
    }

    public BannerAdManager initPropeller() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), Context.MODE_PRIVATE);
        // The stored app id replaces the RemoteConfig static, so later readers of that static see
        // it too.
        RemoteConfig.propellerAppId = sharedPreferences.getString(StringDecryptor.decrypt("0ca819d8c1bdbc47e1c44227e3ad19b19d64e0406996c1d5cff22664325b6863"), RemoteConfig.propellerAppId);

        initPropeller(RemoteConfig.propellerAppId, context.getPackageName());
        return this;
    }

    public BannerAdManager initPropeller(String placementId, String packageName) {
        adNetwork = 1;
        this.placementId = placementId;
        this.packageName = packageName;
        // Marked loaded before any view exists because loadAdByNetwork builds the AdBannerView
        // synchronously just after, so show() attaches it on its first check without polling.
        adLoaded = true;
        adFailed = false;

        loadAdByNetwork();
        return this;
    }

    public BannerAdManager initOgury() {
        // No view is created for this network. adView stays null, and loadAdByNetwork marks the
        // banner failed, so a later show() stops polling.
        adNetwork = 3;

        loadAdByNetwork();
        return this;
    }

    public BannerAdManager initStartapp() {
        // loadAdByNetwork has no branch for 2, so no view is built and the banner counts as failed.
        // show() still resizes the container to 90dp.
        adNetwork = 2;

        loadAdByNetwork();
        return this;
    }

    public BannerAdManager initMob() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), Context.MODE_PRIVATE);
        // The unit id and size code are read and written back to RemoteConfig, and the size code
        // then picks the AdSize in loadAdByNetwork.
        RemoteConfig.mobBannerUnitId = sharedPreferences.getString(StringDecryptor.decrypt("7a7c56e0a76918b1a4f3d8ae1446acc68fd5e4bf3ddadf17f75a21490be7df6a"), RemoteConfig.mobBannerUnitId);
        RemoteConfig.mobBannerAdSize = sharedPreferences.getInt(StringDecryptor.decrypt("7a7c56e0a76918b1a4f3d8ae1446acc611108a72b3e3ef695140814ac17b4344"), RemoteConfig.mobBannerAdSize);

        initMob(RemoteConfig.mobBannerUnitId, RemoteConfig.mobBannerAdSize);
        return this;
    }

    public BannerAdManager initMob(String adUnitId, int adSize) {
        adNetwork = 4;
        this.adUnitId = adUnitId;
        this.adSize = adSize;

        loadAdByNetwork();
        return this;
    }

    public BannerAdManager initFan() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), Context.MODE_PRIVATE);
        // The placement id falls back to the RemoteConfig value and is written back to it, as for
        // the other networks.
        RemoteConfig.fanBannerPlacementId = sharedPreferences.getString(StringDecryptor.decrypt("731e8261854f512936a362fc2b3cdffa8fd5e4bf3ddadf17f75a21490be7df6a"), RemoteConfig.fanBannerPlacementId);

        initFan(RemoteConfig.fanBannerPlacementId);
        return this;
    }

    public BannerAdManager initFan(String fanPlacementId) {
        this.fanPlacementId = fanPlacementId;
        adNetwork = 5;

        loadAdByNetwork();
        return this;
    }

    private void loadAdByNetwork() {
        switch (adNetwork) {
            case 1:
                // Credentials are set before the view is built, because the view is initialized
                // from the AdManager statics read right after this call.
                AdManager.setAppCredentials(placementId, packageName);
                AdBannerView adBannerView = new AdBannerView(context);
                adBannerView.init(AdManager.appId, AdManager.appKey);
                adView = adBannerView;
                break;
            case 4:
                // View creation is posted to the main thread, so adView stays null until the
                // Runnable runs; a show() called before then keeps polling because adLoaded is
                // still false.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Both flags are reset so that a repeated init cannot leave an earlier
                        // result visible to show().
                        adLoaded = false;
                        adFailed = false;

                        try {
                            // Any exception from SDK initialization is dropped, and the banner is
                            // still built and requested.
                            AdsInitializer.initializeMobileAds(context, null);
                        } catch (Exception ignored) {
                        }
                        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(context);
                        // Size codes 1 to 6 pick fixed sizes; any other value, such as 0 or 7,
                        // falls back to SMART_BANNER.
                        switch (adSize) {
                            case 1:
                                mAdView.setAdSize(AdSize.BANNER);
                                break;
                            case 2:
                                mAdView.setAdSize(new AdSize(AdSize.FULL_WIDTH, AdSize.AUTO_HEIGHT));
                                break;
                            case 3:
                                mAdView.setAdSize(AdSize.LARGE_BANNER);
                                break;
                            case 4:
                                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                                break;
                            case 5:
                                mAdView.setAdSize(AdSize.FULL_BANNER);
                                break;
                            case 6:
                                mAdView.setAdSize(AdSize.LEADERBOARD);
                                break;
                            default:
                                mAdView.setAdSize(AdSize.SMART_BANNER);
                                break;
                        }
                        mAdView.setAdUnitId(adUnitId);
                        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                adLoaded = true;
                                adFailed = false;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                adLoaded = false;
                                adFailed = true;
                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdLeftApplication() {
                            }

                            @Override
                            public void onAdClosed() {
                            }
                        });

                        // The banner is centred in a full-width wrapper, and destroyAd relies on
                        // the banner being the wrapper's first child.
                        LinearLayout wrapper = new LinearLayout(context);
                        wrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        wrapper.setGravity(Gravity.CENTER);
                        wrapper.addView(mAdView);

                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);

                        adView = wrapper;
                    }
                });
                break;
            case 5:
                // Follows the same pattern as network 4 with a fixed 50 dp high banner; the local
                // AdView shadows the adView field, hence the qualified assignment at the end.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AdView adView = new AdView(context, fanPlacementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                adLoaded = false;
                                adFailed = true;
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                adLoaded = true;
                                adFailed = false;
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };

                        LinearLayout adViewWrapper = new LinearLayout(context);
                        adViewWrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        adViewWrapper.setGravity(Gravity.CENTER);
                        adViewWrapper.addView(adView);

                        // The listener is attached through the load config, so the flags change
                        // only from this request's callbacks.
                        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
                        adView.loadAd(loadAdConfig);

                        BannerAdManager.this.adView = adViewWrapper;
                    }
                });
                break;
            default:
                // Codes 0, 2 and 3 land here: only the failure flag is set, and adView is left as
                // it was.
                adFailed = true;
        }
    }

    /**
     * Needs a container with layout params and, once a banner loads, one that is a LinearLayout,
     * because the poller casts it; call it on a thread with a Looper, since re-polling creates a
     * Handler on the current thread.
     */
    public BannerAdManager show(ViewGroup container) {
        this.container = container;
        // Both locals refer to the same params object, so "original" is changed along with the
        // height below. The original height is kept apart and put back when the banner loads.
        final ViewGroup.LayoutParams originalLayoutParams = this.container.getLayoutParams();
        ViewGroup.LayoutParams layoutParams = this.container.getLayoutParams();
        final int originalHeight = layoutParams.height;
        // Space is reserved while loading: 90 dp for codes 2 and 5 and 100 dp for code 4. At 480
        // dpi, 100 dp is 100 * 480 / 160 = 300 px. Code 1 and the other codes keep the container's
        // height.
        switch (adNetwork) {
            case 2:
                layoutParams.height = (int) dpToPx(90, context);
                this.container.setLayoutParams(layoutParams);
                break;
            case 4:
                layoutParams.height = (int) dpToPx(100, context);
                this.container.setLayoutParams(layoutParams);
                break;
            case 5:
                layoutParams.height = (int) dpToPx(90, context);
                this.container.setLayoutParams(layoutParams);
                break;
        }
        // Re-checks every 300 ms until the banner has either loaded or failed
        Runnable adRunnable = new Runnable() {
            public void run() {
                if (adLoaded) {
                    // Network 1's container was never resized, so its height is left alone.
                    if (adNetwork != 1) {
                        originalLayoutParams.height = originalHeight;
                        BannerAdManager.this.container.setLayoutParams(originalLayoutParams);
                    }
                    ((LinearLayout) BannerAdManager.this.container).setGravity(Gravity.CENTER);
                    // The loaded branch does not re-post, so each show() call adds the view a
                    // single time.
                    BannerAdManager.this.container.addView((ViewGroup) BannerAdManager.this.adView);
                    if (adNetwork != 1) {
                        BannerAdManager.this.container.forceLayout();
                    }
                } else {
                    // Polling stops only on failure. Networks with no loader are marked failed
                    // at init, so they stop at once.
                    if (!adFailed) {
                        Handler postHandler = new Handler();
                        postHandler.postDelayed(this, 300);
                    }
                }
            }
        };
        // The first check runs at once on the calling thread, and later ones go through the
        // delayed Handler.
        adRunnable.run();
        return this;
    }

    /**
     * Accepts null and a manager with no view yet; after a release adView is null, so a second
     * call does nothing.
     */
    public static void destroyAd(BannerAdManager bannerAdManager) {
        if (bannerAdManager != null && bannerAdManager.adView != null) {
            // Network 3 releases nothing here. Networks 4 and 5 store a LinearLayout wrapper, so
            // their banner is the wrapper's only child.
            switch (bannerAdManager.adNetwork) {
                case 2:
                    try {
                        ((ViewGroup) bannerAdManager.adView).removeAllViews();
                    } catch (Exception ignored) {
                    }
                    try {
                        bannerAdManager.adView = null;
                    } catch (Exception ignored) {
                    }
                    break;
                case 3:
                    break;
                case 4:
                    try {
                        ((com.google.android.gms.ads.AdView) ((ViewGroup) bannerAdManager.adView).getChildAt(0)).destroy();
                    } catch (Exception ignored) {
                    }
                    bannerAdManager.adView = null;
                    break;
                case 5:
                    try {
                        ((AdView) ((ViewGroup) bannerAdManager.adView).getChildAt(0)).destroy();
                    } catch (Exception ignored) {
                    }
                    try {
                        bannerAdManager.adView = null;
                    } catch (Exception ignored) {
                    }
                    break;
            }
        }
    }

    public static float pxToDp(float px, Context context) {
        // The factor is densityDpi / 160, so 300 px at 480 dpi gives 300 / 3 = 100 dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float dpToPx(float dp, Context context) {
        // The inverse of pxToDp: 90 dp at 480 dpi gives 90 * 3 = 270 px, which show() truncates to
        // an int.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
}
