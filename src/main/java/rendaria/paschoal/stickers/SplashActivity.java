/*
 * Starts the app in a chain of callbacks: it configures the Fresco image pipeline, registers
 * default values for the remote settings, fetches them, then fetches the ad config, starts the ad
 * SDKs and opens StickerPackListActivity. Each step begins in the previous step's callback, so the
 * ad config is fetched only after the settings load, and the list opens only after the ad config
 * answers. The static fields and helpers are the state other screens share: the settings, the rate
 * dialog, the pack screen's ad, and the thread and image-pipeline helpers.
 */
package rendaria.paschoal.stickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.selvarel.StringDecryptor;

import rendaria.paschoal.stickers.pabd20580feb2.AppUpdateChecker;
import rendaria.paschoal.stickers.pabd20580feb2.RateDialog;
import rendaria.paschoal.stickers.pabd20580feb2.SettingsManager;
import rendaria.paschoal.stickers.resources.AdsInitializer;
import rendaria.paschoal.stickers.resources.PropellerButtonAd;
import rendaria.paschoal.stickers.resources.RemoteConfig;

/**
 * The launcher. Registers the remote settings and fetches them, fetches the ad config, starts the
 * ad SDKs and then opens the pack list. Holds the state and helpers that the other screens share.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Set in onCreate; other screens call getSetting on it, so they depend on the launcher having
     * run first in the same process.
     */
    public static SettingsManager settings;
    /** The RateDialog, created by the first screen that needs it. */
    public static RateDialog dialog;
    /** The PropellerButtonAd of the pack screen. */
    public static PropellerButtonAd adInstance;
    /**
     * Points at the latest created launcher and is not cleared in this class.
     */
    public static SplashActivity activeInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeInstance = this;

        // Java memory chunks and transcoder, without native code, so images decode on any host.
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        config.experiment().setNativeCodeDisabled(true);
        // Must run before any Fresco view or any pipeline helper below is used, since those call
        // Fresco.getImagePipeline().
        Fresco.initialize(getApplicationContext(), config.build(), null, false);

        settings = new SettingsManager(this).setJsonUrl(getString(R.string.settings_url));
        // Each addSetting pairs a key with its default value. All defaults here are texts except
        // one int (0) and one boolean (true).
        settings.addSetting(StringDecryptor.decrypt("61acfc5e326b4cb7846e1ffb942145fc0e9e2c9a1fdac3a065b85f4a9993a101"), "Ad");
        // This is the pack server URL setting; StickerPackListActivity.loadList reads it back
        // under the same key.
        settings.addSetting(StringDecryptor.decrypt("e88b63127546357bd356483280390f84"), getString(R.string.pack_server_url));
        settings.addSetting(StringDecryptor.decrypt("edea901f23a09073fb5b174f2a341746f7b470d68fd6e081e42513b5cb3f94c2"), "Loading");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316574734bf9b62616b1164247a2a1bf5f2"), "Sticker pack");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf3160944d8824b6fb5a30b866a1492a0fa1a"), "A sticker pack");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf31627ca2253beba8c708a2201d072b8d444"), "Stickers");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf3167d6923589170567719fec55c96d355ce"), "Add to WhatsApp");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf31659f8fee55f3ee7e2920954e521c94ab7"), "Tap to play");
        settings.addSetting(StringDecryptor.decrypt("d0339f801edb986df8ee889ca0125645"), 0);
        settings.addSetting(StringDecryptor.decrypt("d4767d3f36ab08988b7f72d87de4cb0b0e4f3cee5dc76515f52233ce95f9438e"), true);
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf31630a70584868fc852ab3a7e0114d417da19b59e06610516c2a4f6dad194f1f35f"), "Animated stickers");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf31630a70584868fc852ab3a7e0114d417da5b74ab12be9abdebeb7d5893172de3743b0d74ab3b38f5ca26587d322a3cf0c8"), "Tap a sticker to play it.");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf31630a70584868fc852ab3a7e0114d417da73dbe7552cd7225d369c9043b79b3ed5"), "OK");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316e38badff6b0d06b0b127b8d443afd4dbbc63102e66a04fe489219b092526d311"), "Download");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316e38badff6b0d06b0b127b8d443afd4db32a772b6d3aaeffc613a4eddf77e2e22"), "Download this pack?");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316e38badff6b0d06b0b127b8d443afd4db80b3220d2c1f11fb97768014894100ca"), "Cancel");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316e38badff6b0d06b0b127b8d443afd4db65e02297908c01e5ce4509b68dc5a7fa"), "Download");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316df5b167c327b69e22820c6cb7b843f9cbc63102e66a04fe489219b092526d311"), "Unlock");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316df5b167c327b69e22820c6cb7b843f9c32a772b6d3aaeffc613a4eddf77e2e22"), "Watch an ad to unlock this pack.");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316df5b167c327b69e22820c6cb7b843f9c80b3220d2c1f11fb97768014894100ca"), "Cancel");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316df5b167c327b69e22820c6cb7b843f9c65e02297908c01e5ce4509b68dc5a7fa"), "Watch");
        settings.addSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf31636f788f82596c09a045ec54bfefeee2e9e124467027186e2191c3a7422bdcfb4"), "Downloading");
        // These three texts feed the rate prompt in StickerPackListActivity.offerRating.
        settings.addSetting(StringDecryptor.decrypt("08890b3acad23bcf593b943ec96e0effd9c41396de991466b80eb0dd19fec481"), "Do you like the stickers?");
        settings.addSetting(StringDecryptor.decrypt("2b1139d21bd11544daaa1ac14e86c935f93618598b0c509830e9321b2def5176"), "Later");
        settings.addSetting(StringDecryptor.decrypt("2b1139d21bd11544daaa1ac14e86c93559d065b698c1bfc8a1c857b77cd4c3b7"), "Rate");
        // Registered before getJson, so the callback is already in place when loading finishes.
        settings.setOnSettingsLoaded(new Runnable() {
            @Override
            public void run() {
                // The ad-config server address is a setting; a stored address from a fetch wins.
                RemoteConfig.serverUrl = getString(R.string.ad_config_url);
                // In the inner callback, the ad SDKs start before the list screen opens. The
                // launcher is never finished here, so it stays on the back stack under the list.
                RemoteConfig.fetchConfig(SplashActivity.this, BuildConfig.versionCodeA, new Runnable() {
                    @Override
                    public void run() {
                        AdsInitializer.initializeSdks(SplashActivity.this);
                        startActivity(new Intent(SplashActivity.this, StickerPackListActivity.class));
                    }
                });
            }
        });
        // Called last, after every default and the callback are registered; it passes the package
        // name, the version code and the pack server URL.
        settings.getJson(getPackageName(), BuildConfig.versionCodeA, getString(R.string.pack_server_url));
    }

    public static void runInBackground(Runnable runnable) {
        // Each call makes a new thread, with no pool and no limit.
        new Thread(runnable).start();
    }

    public static void runOnMainThread(Runnable runnable) {
        // Makes a new main-looper Handler on each call. The runnable is queued and runs later,
        // never inline, even when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void pauseImagePipeline() {
        Fresco.getImagePipeline().pause();
    }

    public static void resumeImagePipelineIfPaused() {
        // Checks first, so a call while the pipeline is not paused does nothing.
        if (Fresco.getImagePipeline().isPaused()) {
            Fresco.getImagePipeline().resume();
        }
    }

    public static void clearDiskCaches() {
        Fresco.getImagePipeline().clearDiskCaches();
    }

    public static String normalizeUrl(String url) {
        // Only trims surrounding whitespace, and null input throws NullPointerException. loadList
        // appends "list?target=" directly to the result, so the stored URL must end with a slash.
        return url.trim();
    }

    /**
     * Shows the update dialog from the ad config's update values when a newer version is out, or
     * runs the runnable when this one is up to date.
     */
    public static void showUpdateDialog(Activity activity, Runnable runnable) {
        // latestVersion is the version assumed when offline; the check compares the stored version
        // with versionCodeA and runs the runnable when no update is shown.
        new AppUpdateChecker(activity)
                .setPreferencesDefaultLatestVersionWhenOffline(RemoteConfig.latestVersion)
                .setSimpleDialogText(RemoteConfig.updateDialogTitle, RemoteConfig.updateDialogMessage)
                .setSimpleDialogButtonsText(RemoteConfig.updateDialogButtonOk, RemoteConfig.updateDialogButtonCancel, RemoteConfig.updateDialogButtonNeutral)
                .checkVersionFromPreferences(BuildConfig.versionCodeA, runnable);
    }

    /** The program has no background service to start. */
    public static void startBackgroundServiceIfNeeded() {
    }

    public static void destroyAds() {
        // Passes the pack screen's ad, which stays null until a pack screen sets it.
        AdsInitializer.destroy(adInstance);
    }
}
