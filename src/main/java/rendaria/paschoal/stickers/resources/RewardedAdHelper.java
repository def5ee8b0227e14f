/*
 * Loads and shows one rewarded video ad from the network chosen by a numeric code, and stores
 * granted rewards in SharedPreferences. A caller builds it with a Context, sets Runnable callbacks
 * and options through chained setters, calls init() or an init* method to pick the network and
 * start loading, then calls show(), which polls every 300 ms until the load succeeds or fails. SDK
 * callbacks set the shared adLoaded, adFailed and adFinished flags, and checkAdFinished routes to
 * the finished or not-finished callback. Network code and placement ids come from a preferences
 * file into static RemoteConfig fields, which saveReward and showSimpleDialog also read.
 */
package rendaria.paschoal.stickers.resources;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.selvarel.StringDecryptor;
import com.facebook.ads.Ad;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

// Ad network codes: 2 Startapp, 3 Ogury, 4 AdMob, 5 Audience Network
public class RewardedAdHelper {

    boolean adDisplayed = false;
    /**
     * Run after a watched ad, and also after a failed load or a failed show, since show() and
     * onRewardedAdFailedToShow both route failures here.
     */
    private Runnable onAdFinished;
    /**
     * File and mode used by every loadReward and saveReward call; the constructor sets them and
     * the two setters below can replace them before any reward is read or written.
     */
    private String preferencesFileName;
    private int preferencesMode;
    private Runnable onAdFailed;
    private Runnable onAdLoaded;
    private Runnable onAdNotFinished;
    private Runnable onWaitingAdLoad;
    /**
     * Held so a later dismiss can reach it; stays null until showRewardedLoadingDialog first runs.
     */
    private DialogFragment loadingDialog;
    /**
     * Gates showDefaultLoadingDialog and dismissDefaultLoadingDialog only; the explicit
     * showRewardedLoadingDialog and dismissRewardedLoadingDialog ignore it.
     */
    private boolean defaultLoadingDialogEnabled;
    /**
     * Set by the last init* call; it stays 0 until then, and 0 matches no case in loadSelectedAd
     * or show(), so both do nothing.
     */
    private int adNetwork;

    Context context;
    String fanPlacementId;
    String mobPlacementId;
    /**
     * These three flags are written by SDK callbacks, polled by show() and checkAdFinished, and
     * cleared at the start of each loadSelectedAd.
     */
    boolean adLoaded;
    boolean adFinished;
    boolean adFailed;
    /**
     * Holds a RewardedAd for code 4 or a RewardedVideoAd for code 5, and show() and
     * destroyRewardedAd cast it by adNetwork, so the two must agree.
     */
    Object rewardedAd;

    /**
     * Null-tolerant wrapper, so an Activity can call it before the helper has been created.
     */
    public static void saveInstanceState(RewardedAdHelper rewardedAdHelper, Bundle outState) {
        if (rewardedAdHelper != null) {
            rewardedAdHelper.onSaveInstanceState(outState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Null-tolerant counterpart of saveInstanceState for the restore path.
     */
    public static void restoreInstanceState(RewardedAdHelper rewardedAdHelper, Bundle savedInstanceState) {
        if (rewardedAdHelper != null) {
            rewardedAdHelper.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * Returns early when no ad object was stored, which also skips the dialog dismissal below.
     * Codes 2 and 3 stop after the dismissal, code 4 keeps its ad object, and only code 5 destroys
     * the ad and clears the field.
     */
    public static void destroyRewardedAd(RewardedAdHelper rewardedAdHelper) {
        if (rewardedAdHelper == null || rewardedAdHelper.rewardedAd == null) {
            return;
        }
        rewardedAdHelper.dismissRewardedLoadingDialog();
        if (rewardedAdHelper.adNetwork == 2 || rewardedAdHelper.adNetwork == 3) {
            return;
        } else if (rewardedAdHelper.adNetwork == 4) {

        } else if (rewardedAdHelper.adNetwork == 5) {
            Object adObject = rewardedAdHelper.rewardedAd;
            // This cast relies on adNetwork 5 having stored a RewardedVideoAd in loadSelectedAd.
            RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) adObject;
            if (rewardedVideoAd != null) {
                try {
                    rewardedVideoAd.destroy();
                } catch (Exception ignored) {
                }
                try {
                    rewardedAdHelper.rewardedAd = null;
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Reward storage defaults to a private preferences file whose name is decrypted at run time.
     */
    public RewardedAdHelper(Context context) {
        this.context = context;
        this.preferencesFileName = StringDecryptor.decrypt("1ebcc4d1908f14b81c8de5b44de9a59604071691dca119fd9b6b2e2e77a959af");
        this.preferencesMode = Context.MODE_PRIVATE;
    }

    /**
     * Reads the stored network code, falling back to the current RemoteConfig value, and writes it
     * back to that static field, so later calls to saveReward and showSimpleDialog see it too.
     * Codes 2, 4 and 5 start a load; any other value, 3 included, leaves adNetwork unchanged and
     * loads nothing.
     */
    public RewardedAdHelper init() {
        // Mode 0 is Context.MODE_PRIVATE; initMob and initFan open the same file.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), 0);
        RemoteConfig.rewardedAdNetwork = sharedPreferences.getInt(
                StringDecryptor.decrypt("089e943fe0605372fc71bd205f32ce0112ca78066b1c9a633a8b0da46cedd93a"),
                RemoteConfig.rewardedAdNetwork);
        switch (RemoteConfig.rewardedAdNetwork) {
            case 2:
                initStartapp();
                break;
            case 4:
                initMob();
                break;
            case 5:
                initFan();
                break;
        }
        return this;
    }

    public RewardedAdHelper enableDefaultLoadingDialog(boolean enable) {
        defaultLoadingDialogEnabled = enable;
        return this;
    }

    /**
     * Codes 2 and 3 load nothing, so for them show also returns without any callback firing. The
     * flags of an earlier ad are cleared first, so a second ad starts afresh.
     */
    private void loadSelectedAd() {
        // The flags are cleared synchronously, before the posted load below runs.
        adLoaded = false;
        adFailed = false;
        adFinished = false;
        switch (adNetwork) {
            case 3:
                break;
            case 2:
                break;
            case 4:
                // Posting to the main looper lets an init* call come from any thread. rewardedAd
                // is assigned only when this runnable runs, so until then the field still holds
                // the earlier ad or null.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the default loading dialog, if enabled, before the request starts;
                        // it stays up until failure, finish or not-finished dismisses it.
                        runOnWaitingAdLoad();
                        RewardedAd rewardedAd = new RewardedAd(context,
                                mobPlacementId);
                        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

                            @Override
                            public void onRewardedAdFailedToLoad(LoadAdError errorCode) {
                                adFailed = true;
                                runOnAdFailed();
                            }

                            @Override
                            public void onRewardedAdLoaded() {
                                adLoaded = true;
                                runOnAdLoaded();
                            }
                        });
                        RewardedAdHelper.this.rewardedAd = rewardedAd;
                    }
                });
                break;
            case 5:
                // For this network one listener covers both load and playback: completion sets
                // adFinished, and closing the ad hands over to checkAdFinished. Code 4 gets its
                // playback callbacks in show() instead.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        runOnWaitingAdLoad();
                        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(context, fanPlacementId);
                        rewardedVideoAd.loadAd(
                                rewardedVideoAd.buildLoadAdConfig()
                                        .withAdListener(new RewardedVideoAdListener() {
                                            @Override
                                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                                adFailed = true;
                                                runOnAdFailed();
                                            }

                                            @Override
                                            public void onAdLoaded(Ad ad) {
                                                adLoaded = true;
                                                runOnAdLoaded();
                                            }

                                            @Override
                                            public void onAdClicked(Ad ad) {
                                            }

                                            @Override
                                            public void onLoggingImpression(Ad ad) {
                                            }

                                            @Override
                                            public void onRewardedVideoCompleted() {
                                                adFinished = true;
                                            }

                                            @Override
                                            public void onRewardedVideoClosed() {
                                                checkAdFinished();
                                            }
                                        })
                                        .build());
                        RewardedAdHelper.this.rewardedAd = rewardedVideoAd;
                    }
                });
                break;
        }
    }

    public RewardedAdHelper initStartapp() {
        this.adNetwork = 2;
        loadSelectedAd();
        return this;
    }

    public RewardedAdHelper initOgury() {
        this.adNetwork = 3;
        loadSelectedAd();
        return this;
    }

    /**
     * Reads the unit id from the preferences file, keeping the current RemoteConfig value as the
     * fallback, and stores the result back into that static before loading.
     */
    public RewardedAdHelper initMob() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), 0);
        RemoteConfig.mobRewardedUnitId = sharedPreferences.getString(
                StringDecryptor.decrypt("a1a7fa439252f73c78e620bc98b7b1f60e605a4d286276bfa161a8304f2ad862"),
                RemoteConfig.mobRewardedUnitId);
        initMob(RemoteConfig.mobRewardedUnitId);
        return this;
    }

    /**
     * Starts loading at once; a later call replaces the placement and restarts the load with
     * cleared flags.
     */
    public RewardedAdHelper initMob(String placementId) {
        this.mobPlacementId = placementId;
        this.adNetwork = 4;
        loadSelectedAd();
        return this;
    }

    /**
     * Same pattern as initMob, for the placement id of code 5.
     */
    public RewardedAdHelper initFan() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), 0);
        RemoteConfig.fanRewardedPlacementId = sharedPreferences.getString(
                StringDecryptor.decrypt("a9af597ab3c8e8b076d68dd80f29fca10e605a4d286276bfa161a8304f2ad862"),
                RemoteConfig.fanRewardedPlacementId);
        initFan(RemoteConfig.fanRewardedPlacementId);
        return this;
    }

    public RewardedAdHelper initFan(String placementId) {
        this.fanPlacementId = placementId;
        this.adNetwork = 5;
        loadSelectedAd();
        return this;
    }


    /**
     * Returns every entry in the reward file, including values of different types written by
     * saveReward.
     */
    public Map<String, ?> loadAllRewards() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesFileName, preferencesMode);
        return sharedPreferences.getAll();
    }

    public float loadReward(String key, float defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesFileName, preferencesMode);
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public int loadReward(String key, int defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesFileName, preferencesMode);
        return sharedPreferences.getInt(key, defaultValue);
    }

    public long loadReward(String key, long defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesFileName, preferencesMode);
        return sharedPreferences.getLong(key, defaultValue);
    }

    public String loadReward(String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesFileName, preferencesMode);
        return sharedPreferences.getString(key, defaultValue);
    }

    public boolean loadReward(String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesFileName, preferencesMode);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Writes only when the RemoteConfig network code is 2, 3, 4 or 5; otherwise nothing is stored.
     * A value of any type other than Boolean, Integer, String, Float or Long is skipped, but
     * commit still runs on the empty edit.
     */
    public void saveReward(String key, Serializable serializable) {
        if (RemoteConfig.rewardedAdNetwork == 5 || RemoteConfig.rewardedAdNetwork == 4 || RemoteConfig.rewardedAdNetwork == 2
                || RemoteConfig.rewardedAdNetwork == 3) {
            SharedPreferences.Editor editor = context.getSharedPreferences(preferencesFileName, preferencesMode).edit();
            if (serializable instanceof Boolean) {
                editor.putBoolean(key, (Boolean) serializable);
            } else if (serializable instanceof Integer) {
                editor.putInt(key, (Integer) serializable);
            } else if (serializable instanceof String) {
                editor.putString(key, (String) serializable);
            } else if (serializable instanceof Float) {
                editor.putFloat(key, (Float) serializable);
            } else if (serializable instanceof Long) {
                editor.putLong(key, (Long) serializable);
            }

            // commit writes synchronously, so a loadReward straight after sees the value.
            editor.commit();
        }
    }

    /**
     * Every element goes under the same key, each with its own commit, so a later element
     * overwrites an earlier one: saving [1, 2] under one key leaves 2. A null or empty list
     * returns before any write.
     */
    public void saveRewards(String key, List<Serializable> serializables) {
        if (serializables == null || serializables.size() <= 0)
            return;
        for (Serializable serializable : serializables) {
            saveReward(key, serializable);
        }
    }

    public void showSimpleDialog(Runnable onPositive) {
        // Passes null for onNegative, so the cancel button only dismisses the dialog.
        showSimpleDialog(null, null, null, null, null, onPositive, null, null);
    }

    public void showSimpleDialog(Runnable onPositive, Runnable onNegative) {
        showSimpleDialog(null, null, onPositive, onNegative);
    }

    public void showSimpleDialog(String title, String message, Runnable onPositive, Runnable onNegative) {
        showSimpleDialog(title, message, null, null, null, onPositive, onNegative, null);
    }

    /**
     * When the RemoteConfig network code is not 2 to 5, no dialog appears and the finished
     * callback runs straight away. Otherwise a dialog that cannot be cancelled is built. A null
     * title or message takes the RemoteConfig text, unless that text is null or equal to the
     * decrypted sentinel string. Positive and negative buttons are always added, and the neutral
     * button only when a title is given or configured.
     */
    public void showSimpleDialog(String title, String message, String titlePositiveButton, String titleNegativeButton, String titleNeutralButton, Runnable onPositive, Runnable onNegative, Runnable onNeutral) {
        boolean showNeutralButton = false;
        if (RemoteConfig.rewardedAdNetwork != 5 && RemoteConfig.rewardedAdNetwork != 4 && RemoteConfig.rewardedAdNetwork != 2
                && RemoteConfig.rewardedAdNetwork != 3) {
            runOnAdFinished();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setCancelable(false);

            String undefined = StringDecryptor.decrypt("dc1d16ebeeaa651cb5d46a5da9335f1d");

            // titulo
            if (title == null) {
                if (RemoteConfig.rewardedDialogTitle != null && !RemoteConfig.rewardedDialogTitle.equals(undefined))
                    alertDialog.setTitle(RemoteConfig.rewardedDialogTitle);
            } else {
                alertDialog.setTitle(title);
            }

            // mensagem
            if (message == null) {
                if (RemoteConfig.rewardedDialogMessage != null && !RemoteConfig.rewardedDialogMessage.equals(undefined))
                    alertDialog.setMessage(RemoteConfig.rewardedDialogMessage);
            } else {
                alertDialog.setMessage(message);
            }

            // titulo botao negativo
            if (titleNegativeButton == null) {
                // The platform Cancel label is the fallback, replaced by configured text that is
                // neither null nor the sentinel.
                titleNegativeButton = context.getResources().getString(android.R.string.cancel);
                if (RemoteConfig.rewardedDialogButtonCancel != null && !RemoteConfig.rewardedDialogButtonCancel.equals(undefined))
                    titleNegativeButton = RemoteConfig.rewardedDialogButtonCancel;
            }

            // titulo botao positivo
            if (titlePositiveButton == null) {
                titlePositiveButton = context.getResources().getString(android.R.string.ok);
                if (RemoteConfig.rewardedDialogButtonOk != null && !RemoteConfig.rewardedDialogButtonOk.equals(undefined))
                    titlePositiveButton = RemoteConfig.rewardedDialogButtonOk;
            }

            // botao negativo
            final String finalTitleNegativeButton = titleNegativeButton;
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, finalTitleNegativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The callback runs before dismiss, so it still sees the dialog open.
                    if (onNegative != null)
                        onNegative.run();
                    dialog.dismiss();
                }
            });

            // botao positivo
            final String finalTitlePositiveButton = titlePositiveButton;
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, finalTitlePositiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onPositive != null)
                        onPositive.run();
                    dialog.dismiss();
                }
            });

            // botao neutro
            if (titleNeutralButton == null) {
                if (RemoteConfig.rewardedDialogButtonNeutral != null && !RemoteConfig.rewardedDialogButtonNeutral.equals(undefined)) {
                    titleNeutralButton = RemoteConfig.rewardedDialogButtonNeutral;
                    showNeutralButton = true;
                }
            } else {
                showNeutralButton = true;
            }

            final String finalTitleNeutralButton = titleNeutralButton;
            if (showNeutralButton) {
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, finalTitleNeutralButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onNeutral != null)
                            onNeutral.run();
                        dialog.dismiss();
                    }
                });
            }
            // Non-blocking: the button callbacks run later on the UI thread.
            alertDialog.show();
        }
    }

    /**
     * Codes 2 and 3 return at once. For 4 and 5 a check runs every 300 ms on the calling thread's
     * looper, so the caller needs a looper, such as the main thread. If the load takes 1000 ms,
     * checks at 300, 600 and 900 ms find nothing and the one at 1200 ms shows the ad.
     */
    public RewardedAdHelper show() {
        switch (adNetwork) {
            case 2:
                break;
            case 3:
                break;
            case 4:
                RewardedAdCallback adCallback = new RewardedAdCallback() {
                    @Override
                    public void onRewardedAdOpened() {

                    }

                    @Override
                    public void onRewardedAdClosed() {
                        // The reward flag set in onUserEarnedReward is read here through
                        // checkAdFinished, which chooses between finished and not finished.
                        checkAdFinished();
                    }

                    @Override
                    public void onUserEarnedReward(RewardItem reward) {
                        adFinished = true;
                    }

                    @Override
                    public void onRewardedAdFailedToShow(AdError adError) {
                        // A show failure skips onAdFailed and runs the finished callback directly,
                        // without the one second wait.
                        adFailed = true;
                        runOnAdFinished();
                    }
                };
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (adLoaded) {
                            ((RewardedAd) rewardedAd).show((Activity) context, adCallback);
                        } else if (!adFailed) {
                            new android.os.Handler().postDelayed(this, 300);
                        } else {
                            // A failed load is marked as finished, so after the one second wait
                            // the finished callback runs rather than the not-finished one.
                            adFinished = true;
                            checkAdFinished();
                        }
                    }
                }, 300);
                break;
            case 5:
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (adLoaded) {
                            ((RewardedVideoAd) rewardedAd).show();
                        } else if (!adFailed) {
                            new android.os.Handler().postDelayed(this, 300);
                        } else {
                            adFinished = true;
                            checkAdFinished();
                        }
                    }
                }, 300);
                break;
        }
        return this;
    }

    /**
     * adFinished is read one second after the call, so a reward callback that sets it within that
     * window still counts as finished.
     */
    public void checkAdFinished() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adFinished) {
                    runOnAdFinished();
                } else {
                    runOnAdNotFinished();
                }
            }
        }, 1000);
    }

    public void dismissDefaultLoadingDialog() {
        if (defaultLoadingDialogEnabled) {
            dismissRewardedLoadingDialog();
        }
    }

    /**
     * The try covers a null loadingDialog before any dialog was shown. dismissAllowingStateLoss
     * also lets the dismissal go ahead after the Activity state was saved.
     */
    public void dismissRewardedLoadingDialog() {
        try {
            loadingDialog.dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    /**
     * failed, finished and not-finished each close the default dialog before their callback;
     * loaded leaves it open, so it covers the time until the ad plays.
     */
    public void runOnAdFailed() {
        dismissDefaultLoadingDialog();
        if (onAdFailed != null) {
            onAdFailed.run();
        }
    }

    public void runOnAdFinished() {
        dismissDefaultLoadingDialog();
        if (onAdFinished != null) {
            onAdFinished.run();
        }
    }

    public void runOnAdLoaded() {
        if (onAdLoaded != null) {
            onAdLoaded.run();
        }
    }

    public void runOnAdNotFinished() {
        dismissDefaultLoadingDialog();
        if (onAdNotFinished != null) {
            onAdNotFinished.run();
        }
    }

    public void runOnWaitingAdLoad() {
        showDefaultLoadingDialog();
        if (onWaitingAdLoad != null) {
            onWaitingAdLoad.run();
        }
    }

    public RewardedAdHelper setOnAdFailed(Runnable onAdFailed) {
        this.onAdFailed = onAdFailed;
        return this;
    }

    public RewardedAdHelper setOnAdFinished(Runnable onAdFinished) {
        this.onAdFinished = onAdFinished;
        return this;
    }

    public RewardedAdHelper setOnAdLoaded(Runnable onAdLoaded) {
        this.onAdLoaded = onAdLoaded;
        return this;
    }

    public RewardedAdHelper setOnAdNotFinished(Runnable onAdNotFinished) {
        this.onAdNotFinished = onAdNotFinished;
        return this;
    }

    public RewardedAdHelper setOnWaitingAdLoad(Runnable onWaitingAdLoad) {
        this.onWaitingAdLoad = onWaitingAdLoad;
        return this;
    }

    public RewardedAdHelper setPreferencesFileName(String preferencesFileName) {
        this.preferencesFileName = preferencesFileName;
        return this;
    }

    public RewardedAdHelper setPreferencesMode(int preferencesMode) {
        this.preferencesMode = preferencesMode;
        return this;
    }

    public void showDefaultLoadingDialog() {
        if (defaultLoadingDialogEnabled) {
            showRewardedLoadingDialog(context);
        }
    }

    /**
     * Any earlier dialog is dismissed first, so the field holds at most one. The context must be a
     * FragmentActivity for the cast to the fragment manager, and the same decrypted string is
     * passed both to the factory and as the fragment tag.
     */
    public void showRewardedLoadingDialog(Context context) {
        dismissRewardedLoadingDialog();
        this.loadingDialog = ProgressDialogFragment.newInstance(
                null,
                R.layout.rewarded_loading_dialog,
                StringDecryptor.decrypt("9ef203e1af881c3fbbac904d8ba02c3b3b0d74ab3b38f5ca26587d322a3cf0c8")
        );
        this.loadingDialog.show(
                ((FragmentActivity) context).getSupportFragmentManager(),
                StringDecryptor.decrypt("9ef203e1af881c3fbbac904d8ba02c3b3b0d74ab3b38f5ca26587d322a3cf0c8")
        );
        // Once set, a back press cannot close the dialog; only the dismiss methods remove it.
        this.loadingDialog.setCancelable(false);
    }
}
