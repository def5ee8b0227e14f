/*
 * Loads and shows a full-screen interstitial from one of several ad networks, chosen by a numeric
 * type. An init method stores the type and the network's id, then loadAd() builds that network's
 * ad object and starts loading it, with listeners that set the shared adLoaded and adFailed flags.
 * show() runs onAdInit and shows a loading dialog that code alone can close. For AdMob and
 * Facebook it then checks the flags every 300 ms on the main thread until the ad is shown or the
 * load has failed. The close, cancel and failure paths dismiss the dialog and run onAdFinish, and
 * each callback runs at most once per manager.
 */
package rendaria.paschoal.stickers.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.selvarel.StringDecryptor;

import rendaria.paschoal.stickers.resources2.AdDialogHelper;

public class InterstitialAdManager {

    /**
     * Run by runOnAdInit() at the start of show(), before the branch for the network.
     */
    private Runnable onAdInit;
    /**
     * Run by runOnAdFinish() when the ad closes, is cancelled, fails, or when no network was
     * chosen.
     */
    private Runnable onAdFinish;

    /**
     * Package-visible AdMob object, created in loadAd() case 4. It is kept so that onAdClosed can
     * start the next load on the same object.
     */
    com.google.android.gms.ads.InterstitialAd admobInterstitial;

    /**
     * Null until the first showInterstitialLoadingDialog(). The dismiss call swallows the
     * exception that a null dialog raises.
     */
    private DialogFragment loadingDialog;

    private Context context;
    // 1 = Propeller, 2 = StartApp, 3 = Ogury, 4 = AdMob, 5 = Facebook Audience Network
    private int adType;
    /**
     * Its class depends on adType: Facebook InterstitialAd for 5, AdMob InterstitialAd for 4,
     * AdDialogHelper for 1. show() and destroyInterstitial() cast by adType, so the two must
     * agree.
     */
    private Object adObject;

    private String admobUnitId;
    private String facebookUnitId;
    private String propellerAppId;
    private String propellerPackage;

    /**
     * Guards onAdInit, so the callback runs at most once even if show() is called again.
     */
    private boolean initRan;
    /**
     * Guards onAdFinish, so the callback runs at most once even if several close or fail paths
     * fire.
     */
    private boolean finishHandled;

    private Context contextAlt;
    private int adTypeAlt;
    private Object adObjectAlt;

    private String admobUnitIdAlt;
    private String propellerAppIdAlt;
    private String propellerPackageAlt;
    private String facebookUnitIdAlt;
    private DialogFragment loadingDialogAlt;

    private boolean initRanAlt;
    private boolean finishHandledAlt;

    private Runnable onAdInitAlt;
    private Runnable onAdFinishAlt;

    private Context contextExtra;
    private int adTypeExtra;

    private String admobUnitIdExtra;
    private String propellerAppIdExtra;
    private String propellerPackageExtra;

    private boolean initRanExtra;
    private boolean finishHandledExtra;

    private Runnable onAdInitExtra;
    private Runnable onAdFinishExtra;

    private Context contextThird;
    private String propellerAppIdThird;
    private String propellerPackageThird;
    private boolean initRanThird;
    private Runnable onAdInitThird;

    private String propellerAppIdFourth;
    private String propellerPackageFourth;
    private boolean initRanFourth;

    private InterstitialAd admobInterstitialAlt;

    /**
     * Written by the network listeners and read by show()'s polling loop. Both false means the
     * load is still pending, so the loop keeps waiting.
     */
    boolean adLoaded;
    boolean adFailed;

    private boolean adLoadedAlt;
    private boolean adFailedAlt;

    private boolean adLoadedExtra;
    private boolean adFailedExtra;

    private boolean adLoadedThird;

    private boolean adLoadedFourth;



    //constructor
    public InterstitialAdManager(Context context) {
        // show() and the dialog cast this to FragmentActivity, so a plain Context works only for
        // loading.
        this.context = context;
    }

    /**
     * Creates the network's ad object for the current adType and starts loading it. Types 2 and 3
     * create nothing here, so adObject keeps its previous value, which is null on a fresh manager,
     * and the ad counts as failed.
     */
    private void loadAd() {

        switch (adType) {
            case 5:
                // The listener is attached through the load config, so load results arrive in the
                // callbacks below and update the same flags the polling reads.
                com.facebook.ads.InterstitialAd fanInterstitial = new com.facebook.ads.InterstitialAd(context, facebookUnitId);
                fanInterstitial.loadAd(
                        fanInterstitial.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Clearing adFailed lets a success win over an earlier error.
                                adLoaded = true;
                                adFailed = false;
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                adLoaded = false;
                                adFailed = true;
                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                                dismissInterstitialLoadingDialog();
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                dismissInterstitialLoadingDialog();
                                // Runs only after the user closes the ad, not on display or click.
                                runOnAdFinish();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                                dismissInterstitialLoadingDialog();
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                                dismissInterstitialLoadingDialog();
                            }

                        })
                        .build());

                adObject = fanInterstitial;
                break;

            case 4:
                // Both flags are reset so that polling waits for this load instead of acting on an
                // earlier result.
                adLoaded = false;
                adFailed = false;

                // Initialization errors are swallowed so the load still starts.
                try {
                    AdsInitializer.initializeMobileAds(context, null);
                } catch (Exception e) {
                }

                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
                admobInterstitial.setAdUnitId(admobUnitId);
                admobInterstitial.loadAd(new AdRequest.Builder().build());


                admobInterstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        adLoaded = true;
                        adFailed = false;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adLoaded = false;
                        adFailed = true;
                    }

                    @Override
                    public void onAdOpened() {
                        // Both flags are cleared once the ad is open, so a later show() waits for
                        // the reload started in onAdClosed.
                        adLoaded = false;
                        adFailed = false;

                        dismissInterstitialLoadingDialog();
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                        dismissInterstitialLoadingDialog();
                        runOnAdFinish();

                        // Starts the next load right after close, so a following show() can find
                        // adLoaded already true.
                        admobInterstitial.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdClicked() {
                    }

                });
                adObject = admobInterstitial;
                break;

            case 1:
                // The appwall sets no load flags; show() handles type 1 in its own branch without
                // polling.
                AdDialogHelper appwall = new AdDialogHelper(context);
                appwall.init(propellerAppId, propellerPackage);
                adObject = appwall;
                break;
            default:
                adFailed = true;
        }

    }

    /**
     * Picks the network from the stored preference, falling back to the current RemoteConfig
     * value. The value read is written back into RemoteConfig.interstitialAdNetwork. An unknown type returns
     * this with adType still 0, so show() only dismisses the dialog and runs onAdFinish.
     */
    public InterstitialAdManager init() {
        // Each stored value read from this preferences file overrides the matching RemoteConfig
        // field. The same file is read again by initMob(), initPropeller() and initFan().
        SharedPreferences prefs = context.getSharedPreferences(StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), Context.MODE_PRIVATE);

        RemoteConfig.interstitialAdNetwork = prefs.getInt(StringDecryptor.decrypt("891d80ec2f1eacfb732e528206ebd2c8a1237a0a3b402f9bff549b05be34dde3"), RemoteConfig.interstitialAdNetwork);

        // Type 3 has no case here, so a stored Ogury setting leaves the manager uninitialized.
        switch (RemoteConfig.interstitialAdNetwork) {

            case 4:
                return initMob();
            case 1:
                return initPropeller();
            case 5:
                return initFan();
            case 2:
                return initStartapp();
        }

        return this;
    }

    public InterstitialAdManager initMob() {
        SharedPreferences prefs = context.getSharedPreferences(StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), Context.MODE_PRIVATE);
        // The stored unit id, if present, replaces the RemoteConfig value and is written back
        // there before use.
        RemoteConfig.mobInterstitialUnitId = prefs.getString(StringDecryptor.decrypt("10fd214b92f259cc96d6119cfe01f524d38fe099232d81bf202a0b4b39ec4e2e"), RemoteConfig.mobInterstitialUnitId);

        return initMob(RemoteConfig.mobInterstitialUnitId);
    }

    /**
     * Takes the id directly and skips the preferences lookup.
     */
    public InterstitialAdManager initMob(String unitId) {
        admobUnitId = unitId;
        adType = 4;

        loadAd();

        return this;
    }

    public InterstitialAdManager initPropeller() {
        SharedPreferences prefs = context.getSharedPreferences(StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), Context.MODE_PRIVATE);
        RemoteConfig.propellerAppId = prefs.getString(StringDecryptor.decrypt("0ca819d8c1bdbc47e1c44227e3ad19b19d64e0406996c1d5cff22664325b6863"), RemoteConfig.propellerAppId);

        // The running app's own package name is passed as the Propeller package.
        return initPropeller(RemoteConfig.propellerAppId, context.getPackageName());
    }

    public InterstitialAdManager initPropeller(String appId, String packageName) {
        propellerAppId = appId;
        propellerPackage = packageName;
        adType = 1;

        loadAd();

        return this;
    }

    public InterstitialAdManager initFan() {
        SharedPreferences prefs = context.getSharedPreferences(StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), Context.MODE_PRIVATE);
        RemoteConfig.fanInterstitialPlacementId = prefs.getString(StringDecryptor.decrypt("38b1845eedd3b4ee55f5b1becab87c18d38fe099232d81bf202a0b4b39ec4e2e"),
                RemoteConfig.fanInterstitialPlacementId);

        return initFan(RemoteConfig.fanInterstitialPlacementId);
    }

    public InterstitialAdManager initFan(String unitId) {
        facebookUnitId = unitId;
        adType = 5;

        loadAd();

        return this;
    }

    public InterstitialAdManager initStartapp() {
        // No id is stored; loadAd() only marks this type failed.
        adType = 2;

        loadAd();

        return this;
    }

    /**
     * Type 3 has no branch in loadAd() or show(), so loadAd() marks it failed and the polling path
     * ends at once.
     */
    public InterstitialAdManager initOgury() {
        adType = 3;

        loadAd();

        return this;
    }


    public InterstitialAdManager show() {
        // Runs even when adType is 0, so onAdInit always comes before onAdFinish.
        runOnAdInit();

        switch (adType) {
            case 1:
                // The dialog stays up until one of the AdDialogHelper callbacks dismisses it.
                showInterstitialLoadingDialog(context);
                Runnable onCancel = new Runnable() {
                    @Override
                    public void run() {
                        dismissInterstitialLoadingDialog();
                        runOnAdFinish();
                    }
                };

                Runnable onClick = new Runnable() {
                    @Override
                    public void run() {
                        dismissInterstitialLoadingDialog();
                        runOnAdFinish();
                    }
                };
                ((AdDialogHelper) adObject).show(onCancel, onCancel, onClick);
                break;

            case 0:
                // No network was set up, so show() finishes at once without a dialog.
                dismissInterstitialLoadingDialog();
                runOnAdFinish();
                break;

            default:
                // The flags are those of the latest load, so an ad that loaded before show(),
                // or the one preloaded by onAdClosed, is shown at the first check.
                showInterstitialLoadingDialog(context);

                // new Handler() binds to the calling thread's looper, so show() must be called on
                // a thread that has one.
                final Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The check is posted to the main looper because it touches the dialog and
                        // shows the ad.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // A destroyed screen ends the polling.
                                if (((FragmentActivity) context).isDestroyed()) return;
                                // Failure is checked first, so a failed load ends the flow even if
                                // adLoaded was set earlier.
                                if (adFailed) {
                                    dismissInterstitialLoadingDialog();
                                    runOnAdFinish();
                                    return;
                                }

                                // Only types 4 and 5 show anything here; type 2 is marked failed
                                // in loadAd() and leaves at the check above.
                                if (adLoaded) {

                                    // display ads if loaded
                                    switch (adType) {
                                        case 2:
                                            // nothing
                                            break;
                                        case 4:
                                            ((com.google.android.gms.ads.InterstitialAd) adObject).show();
                                            break;
                                        case 5:
                                            ((com.facebook.ads.InterstitialAd) adObject).show();
                                            break;
                                    }

                                } else {
                                    // poll again until the ad has loaded or failed
                                    handler.postDelayed(this, 300);
                                }
                            }
                        });
                    }
                };
                // The first check runs now, and later ones every 300 ms. For example, a load that
                // completes 700 ms after show() is seen at the check near 900 ms, the fourth one.
                runnable.run();
                break;
        }

        return this;
    }

    /**
     * Swallowing the exception covers a null dialog before the first show and a dialog already
     * gone.
     */
    public void dismissInterstitialLoadingDialog() {
        try {
            loadingDialog.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public void showInterstitialLoadingDialog(Context context) {
        // Any earlier dialog is closed first, because the field can track only one.
        dismissInterstitialLoadingDialog();

        String tag = StringDecryptor.decrypt("ce85b4b3f5ccef400b581e37431362f83d5a68cf4585134071a9e92d5f082027");
        loadingDialog = ProgressDialogFragment.newInstance(null, R.layout.f3efa2422aff1, tag);
        // The same tag is used to create the fragment and to register it with the FragmentManager.
        loadingDialog.show(((FragmentActivity) context).getSupportFragmentManager(), tag);

        // the dialog can only be dismissed from code
        loadingDialog.setCancelable(false);
    }

    /**
     * Empty: no flags, ids or ad objects are written to the bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }


    // getters and setters
    public Runnable getOnAdInit() {
        return onAdInit;
    }

    public Runnable getOnAdFinish() {
        return onAdFinish;
    }


    // setters
    public InterstitialAdManager setOnAdInit(Runnable onAdInit) {
        this.onAdInit = onAdInit;
        return this;
    }

    public InterstitialAdManager setOnAdFinish(Runnable onAdFinish) {
        this.onAdFinish = onAdFinish;
        return this;
    }


    // runnables
    public void runOnAdInit() {
        // The flag is set even when no callback is registered, so a callback set after the first
        // show() never runs from here.
        if (!initRan) {
            if (getOnAdInit() != null) getOnAdInit().run();

            initRan = true;
        }
    }

    /**
     * Like runOnAdInit(), this marks finish handled even without a callback.
     */
    public void runOnAdFinish() {
        if (!finishHandled) {
            if (getOnAdFinish() != null) getOnAdFinish().run();

            finishHandled = true;
        }
    }


    // statics
    public static void saveInstanceState(InterstitialAdManager manager, Bundle bundle) {
        // Null-safe static wrapper, so callers can pass a manager that was never created.
        if (manager != null) {
            manager.onSaveInstanceState(bundle);
        }
    }

    public static void restoreInstanceState(InterstitialAdManager manager, Bundle bundle) {
        if (manager != null) {
            manager.onRestoreInstanceState(bundle);
        }
    }

    public static void destroyInterstitial(InterstitialAdManager manager) {
        // With no ad object, as for types 2 and 3 on a new manager, the method returns before
        // dismissing the dialog.
        if (manager==null || manager.adObject== null)
            return;

        manager.dismissInterstitialLoadingDialog();

        // only the Facebook interstitial needs to be destroyed
        if (manager.adType == 5) {
            com.facebook.ads.InterstitialAd fan = (com.facebook.ads.InterstitialAd) manager.adObject;
            if (fan!=null) {
                try {
                    fan.destroy();
                } catch (Exception ignored) {
                }

                try {
                    // Clearing adObject makes a second destroyInterstitial() call return early.
                    manager.adObject = null;
                } catch (Exception ignored) {
                }
            }
        }

    }

}
