/*
 * Shows one sticker pack and lets the user add it. onCreate reads intent extras, including a
 * Base64 parameter string that picks ad networks and placement IDs, builds the views and finally
 * calls getPackInfo. getPackInfo fetches the pack's JSON with Volley and fills the texts, the
 * thumbnail, the index-aligned fileUrls and fileLabels lists and the static previewViews.
 * adjustStickerPreviewSize then lays those previews into stickerGrid. The add button leads through
 * showAddDialog, which may require a rewarded ad remembered per pack in SharedPreferences, to
 * startPackDownload, which hands the lists to StickerPackBuilder on a new thread.
 */
package rendaria.paschoal.stickers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Base64;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selvarel.StringDecryptor;

import rendaria.paschoal.stickers.resources.AdsInitializer;
import rendaria.paschoal.stickers.resources.PropellerButtonAd;
import rendaria.paschoal.stickers.resources.RemoteConfig;
import rendaria.paschoal.stickers.resources.BannerAdManager;
import rendaria.paschoal.stickers.resources.RewardedAdHelper;
import rendaria.paschoal.stickers.pabd20580feb2.AndroidIdHelper;
import rendaria.paschoal.stickers.pabd20580feb2.RateDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerPackActivity extends AppCompatActivity {

    /**
     * Static, so it is shared with every other instance and screen. It is set from an intent extra
     * in onCreate and is part of the per-pack SharedPreferences keys and the StickerPackBuilder
     * arguments; it stays null if the extra is missing.
     */
    public static String packId;
    public static String packIdB;
    public static String publisherNameB;
    public static String publisherNameC;
    public static String publisherNameD;
    /**
     * Points at the most recently created instance and is set in onCreate. clearFresco compares
     * against it so that only the current screen empties the shared previewViews; the ad
     * initializers in onCreate also receive it.
     */
    public static StickerPackActivity activeInstance;
    public static StickerPackActivity previousInstance;
    /**
     * Static. onCreate first sets it from an intent extra, and a parsed server reply then
     * overwrites it, so SharedPreferences keys, the back intent and the download all use the
     * server's name once the data has arrived.
     */
    public static String packName;
    public static String packNameB;
    public static String packNameC;
    public static String packNameD;
    public static Thread downloadThread;
    public static Thread downloadThreadB;
    public static Thread downloadThreadC;
    public static Thread downloadThreadD;
    public static Thread downloadThreadE;
    /**
     * Holds one SimpleDraweeView per previewable sticker. The list is created once per process,
     * emptied in onCreate, filled by getPackInfo and read by adjustStickerPreviewSize, the click
     * listeners, pausePreviewAnimations and onLowMemory.
     */
    public static List<SimpleDraweeView> previewViews;
    public static List<SimpleDraweeView> previewViewsTyped;
    /**
     * Starts from a fixed value and is replaced by the publisher field of each parsed reply. It is
     * passed to StickerPackBuilder, and because it is static, the value from the last reply
     * persists into later instances.
     */
    public static String publisherName = StringDecryptor.decrypt("dc1d16ebeeaa651cb5d46a5da9335f1d");

    public String primaryAdNetworkAlt;
    public int mobAdValueB;
    public int mobAdValueC;
    public int mobAdValueD;
    public String packThumbnailUrl;
    public String packThumbnailUrlB;
    public GridLayout stickerGrid;
    public GridLayout stickerGridB;
    public GridLayout stickerGridC;
    public GridLayout stickerGridD;
    public String thumbnailLabel;
    public String thumbnailLabelB;
    public String thumbnailLabelC;
    public String adPlacementIdB;
    public String adPlacementIdC;
    public String adPlacementIdD;
    public String adPlacementIdE;
    public String stickerTagB;
    public String stickerTagC;
    public String stickerTagD;
    public String stickerTagE;
    public String adPlacementKeyB;
    public String adPlacementKeyC;
    public String adPlacementKeyD;
    public String adPlacementKeyE;
    public String secondaryAdNetworkB;
    public String secondaryAdNetworkC;
    public String tertiaryAdNetworkB;
    public String tertiaryAdNetworkC;
    public String tertiaryAdNetworkD;
    public String tertiaryAdNetworkE;
    /**
     * The pack title from the server reply. It is substituted for the title placeholder in the
     * settings templates used by the screen title, the description and both dialogs, and it is
     * passed to StickerPackBuilder. It stays null until a reply is parsed.
     */
    public String packTitleB;
    public String packTitleC;
    public String packTitleD;
    public String packTitleE;
    /**
     * The download list, in server order. Index 0 is the thumbnail URL and the rest are the
     * sticker URLs. Every entry is also evicted from the Fresco caches in clearFresco and
     * onLowMemory.
     */
    public List<String> fileUrls;
    public List fileUrlsB;
    public List fileUrlsC;
    public List<String> fileUrlsStrings;
    /**
     * Runs in step with fileUrls, holding the label for the URL at the same index, thumbnail
     * first. The two lists must stay the same length for StickerPackBuilder.setFileUrlList.
     */
    public List<String> fileLabels;
    public List fileLabelsB;
    public List<String> fileLabelsStrings;
    public List fileLabelsC;
    /**
     * The cache flag from the reply. It is also saved in SharedPreferences under the pack's name
     * and id, and it is passed to StickerPackBuilder.
     */
    public boolean avoidCache;
    public boolean avoidCacheB;
    public boolean avoidCacheC;
    public boolean avoidCacheD;
    public boolean avoidCacheE;
    /**
     * Taken from getSupportActionBar in onCreate, where the home arrow is switched on;
     * backFunction switches it off again before leaving.
     */
    ActionBar actionBar;
    ActionBar actionBarB;
    ActionBar actionBarC;
    ActionBar actionBarD;
    ActionBar actionBarE;
    /**
     * A boolean intent extra; when true, showAddDialog goes straight to the download confirmation
     * even when a rewarded ad would otherwise be required.
     */
    public boolean skipAdGate;
    public boolean skipAdGateB;
    public int adModeB;
    public ScrollView stickerScroll;
    public ScrollView stickerScrollB;
    public ScrollView stickerScrollC;
    public ScrollView stickerScrollD;
    public ScrollView stickerScrollE;
    public RelativeLayout rootLayout;
    public RelativeLayout rootLayoutB;
    public RelativeLayout rootLayoutC;
    public RelativeLayout rootLayoutD;
    public RelativeLayout rootLayoutE;
    /**
     * Version number from the reply, passed to StickerPackBuilder.
     */
    public int packVersion;
    public int packVersionB;
    public TextView titleText;
    public TextView titleTextB;
    public TextView titleTextC;
    public TextView titleTextD;
    public TextView titleTextE;
    /**
     * True when the reply marks the pack as animated. It switches the grid to animatedColumnCount
     * and animatedStickerPadding, shows the warning dialog, adds the overlay on the first cell and
     * adds tap-to-play listeners to the previews.
     */
    public boolean animatedPreview;
    public boolean animatedPreviewB;
    public boolean animatedPreviewC;
    public boolean animatedPreviewD;
    public boolean animatedPreviewE;
    /**
     * The overlay text, animation and layout below are rebuilt on each grid rebuild and dropped on
     * the first tap that plays an animation.
     */
    TextView animatedWarningText;
    TextView animatedWarningTextB;
    TextView animatedWarningTextC;
    TextView animatedWarningTextD;
    /**
     * A boolean intent extra. When true, backFunction returns this pack's name to the list screen
     * instead of the last entry in NavigationHistory.clickedTargets.
     */
    public boolean openedFromPackList;
    public boolean openedFromPackListB;
    public boolean openedFromPackListC;
    public Button addButton;
    public Button addButtonB;
    public Button addButtonC;
    public Button addButtonD;
    public Button addButtonE;
    /**
     * A boolean intent extra; when true, onCreate builds no banner at all, whatever the remote
     * config or parameters say.
     */
    public boolean hideAdBanner;
    public boolean hideAdBannerB;
    public SimpleDraweeView previewImage;
    public SimpleDraweeView previewImageB;
    public SimpleDraweeView previewImageC;
    public SimpleDraweeView previewImageD;
    /**
     * Holds the intent's parameter string after Base64 decoding. It is nulled when the decoded
     * text is blank or matches either of two fixed values, compared in lower case, and in that
     * case none of the ad parameters are read.
     */
    public String decodedParams;
    public String decodedParamsB;
    public String decodedParamsC;
    public String decodedParamsD;
    public String decodedParamsE;
    public LinearLayout loadingLayout;
    public LinearLayout loadingLayoutB;
    public LinearLayout loadingLayoutC;
    public TextView packCountText;
    public TextView packCountTextB;
    public TextView packCountTextC;
    public LinearLayout adContainer;
    public LinearLayout adContainerB;
    public LinearLayout adContainerC;
    public LinearLayout adContainerD;
    public int columnCountB;
    public int columnCountC;
    public int columnCountD;
    public int columnCountE;
    /**
     * The overlay container. Its removeAllViews call detaches the previous animation and text
     * before they are replaced, both when the grid is rebuilt and when a preview is tapped.
     */
    RelativeLayout animatedWarningLayout;
    RelativeLayout animatedWarningLayoutB;
    public int animatedColumnCountB;
    public int animatedColumnCountC;
    public int animatedColumnCountD;
    public int animatedColumnCountE;
    LottieAnimationView animatedWarningAnimation;
    LottieAnimationView animatedWarningAnimationB;
    public int animatedStickerPaddingB;
    public String paramOneB;
    public String paramOneC;
    public String paramOneD;
    public boolean openedFromNotification;
    public boolean openedFromNotificationB;
    public boolean openedFromNotificationC;
    public String authorName;
    public String authorNameB;
    public String adUnitIdB;
    public String adUnitIdC;
    public String adUnitIdD;
    public String extraValueOneB;
    public String extraValueOneC;
    public String extraValueOneD;
    public String extraValueOneE;
    public int stickerPaddingB;
    public int stickerPaddingC;
    public int stickerPaddingD;
    /**
     * The column count for a still pack. getPackInfo overwrites it with animatedColumnCount, which
     * is also 3, so only the padding changes unless those defaults change.
     */
    public int columnCount = 3;
    public int animatedColumnCount = 3;
    /**
     * Pixel padding for a still pack, used both to shrink each preview and to inset its cell; the
     * 25 below replaces it for an animated pack.
     */
    public int stickerPadding = 5;
    public int animatedStickerPadding = 25;
    /**
     * Replaced in onCreate by an integer setting. A value of 1 adds a boolean extra to the back
     * intent, and 2 puts the update dialog in front of the add dialog when the rate dialog does
     * not load.
     */
    public int adMode = 0;
    /**
     * Ad network names from the decoded parameters, null when their keys are absent. Each is
     * compared against two fixed names: primary picks the banner setup, tertiary picks the
     * rewarded setup, and all three can trigger network initialization.
     */
    public String primaryAdNetwork = null;
    public String secondaryAdNetwork = null;
    public String tertiaryAdNetwork = null;
    public String paramOne = null;
    public String extraValueOne = null;
    public String stickerTag = null;
    /**
     * The banner placement passed to initFan or initMob when primaryAdNetwork names one of the two
     * known networks.
     */
    public String adPlacementKey = null;
    /**
     * A sentinel meaning "no value". It is kept when the key is absent and restored when the value
     * does not parse as an integer, and it is passed to bannerAdManager.initMob.
     */
    public int mobAdValue = -999999999;
    /**
     * Set to a fresh queue by each getPackInfo call; onDestroy stops it when it is non-null.
     */
    RequestQueue requestQueue;
    public String adUnitId = null;
    /**
     * The rewarded placement passed to initFan or initMob in showRewardedAdDialog when
     * tertiaryAdNetwork names one of the two known networks.
     */
    public String adPlacementId = null;

    public StickerPackActivity() {
        super();
    }

    /**
     * Rebuilds the preview grid from previewViews. The views are made on the main thread, where
     * previewViews is also cleared, and every change to stickerGrid is posted there too. Needs
     * stickerScroll to have been laid out, since the cell size comes from its width.
     */
    public void adjustStickerPreviewSize() {
        // The whole rebuild goes through SplashActivity.runOnMainThread, with the image pipeline
        // paused while previews are detached and reattached and resumed when the loop finishes.
        SplashActivity.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashActivity.pauseImagePipeline();
                // With a 1080-pixel-wide scroll view, 3 columns and padding 5, each preview is
                // 1080 / 3 - 5 = 355 pixels square. An animated pack uses padding 25 and gets 335.
                // Integer division drops any remainder.
                int viewSize = (stickerScroll.getWidth() / columnCount) - stickerPadding;
                // The column count goes through the same runOnMainThread helper as the addView
                // calls below, and it is queued before any of them.
                SplashActivity.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        stickerGrid.setColumnCount(columnCount);
                    }
                });
                // Makes sure only the first preview in the list gets the animated-pack overlay;
                // every later cell skips the block.
                boolean showAnimatedWarning = false;
                for (SimpleDraweeView previewView : previewViews) {
                    previewView.setLayoutParams(new ViewGroup.LayoutParams(viewSize, viewSize));
                    final RelativeLayout view = new RelativeLayout(StickerPackActivity.this);
                    // Each cell is the preview size plus half the padding, inset by half the
                    // padding on every side. Padding 5 gives 5 / 2 = 2, so a 355 preview sits in a
                    // 357 cell with 2-pixel insets; padding 25 gives 12, so a 335 preview sits in
                    // a 347 cell.
                    view.setLayoutParams(new RelativeLayout.LayoutParams(viewSize + (stickerPadding / 2), viewSize + (stickerPadding / 2)));
                    view.setPadding(stickerPadding / 2, stickerPadding / 2, stickerPadding / 2, stickerPadding / 2);
                    // A view can have only one parent, and addView throws when the child is still
                    // attached. On a rebuild, such as after an orientation change, each preview
                    // still sits in its old wrapper cell, so that wrapper is emptied first.
                    if (previewView.getParent() != null) {
                        ((ViewGroup) previewView.getParent()).removeAllViews();
                    }
                    view.addView(previewView);
                    // Overlay a hint on the first preview when the pack is animated
                    if (animatedPreview) {
                        if (!showAnimatedWarning) {
                            showAnimatedWarning = true;
                            // References to the overlay parts from an earlier rebuild are dropped
                            // and the old layout is emptied, so only the objects created below are
                            // held by the fields.
                            if (animatedWarningAnimation != null) {
                                animatedWarningAnimation = null;
                            }
                            if (animatedWarningLayout != null) {
                                animatedWarningLayout.removeAllViews();
                            }
                            if (animatedWarningText != null) {
                                animatedWarningText = null;
                            }
                            // The overlay fills the cell and holds a looping animation from
                            // R.raw.warning_animation, with bold, shadowed text drawn on top of
                            // it.
                            animatedWarningLayout = new RelativeLayout(StickerPackActivity.this);
                            animatedWarningLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            animatedWarningLayout.setBackgroundResource(R.color.warning_overlay_background);
                            animatedWarningLayout.setGravity(android.view.Gravity.CENTER);
                            animatedWarningAnimation = new LottieAnimationView(StickerPackActivity.this);
                            animatedWarningAnimation.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            animatedWarningAnimation.setAdjustViewBounds(true);
                            animatedWarningAnimation.setAnimation(R.raw.warning_animation);
                            animatedWarningAnimation.setSpeed(1);
                            animatedWarningAnimation.loop(true);
                            animatedWarningAnimation.playAnimation();
                            animatedWarningLayout.addView(animatedWarningAnimation);
                            // The overlay text comes from the settings store under a fixed key,
                            // and the cast assumes the stored value is a String.
                            String warningText = (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf31659f8fee55f3ee7e2920954e521c94ab7"));
                            animatedWarningText = new TextView(StickerPackActivity.this);
                            animatedWarningText.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            animatedWarningText.setText(warningText);
                            // The text is inset 15 pixels on the left, right and bottom and 0 on
                            // top, and it sits at the bottom center of the cell.
                            animatedWarningText.setPadding(15, 00, 15, 15);
                            animatedWarningText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                            animatedWarningText.setGravity(android.view.Gravity.CENTER | android.view.Gravity.BOTTOM);
                            animatedWarningText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                            animatedWarningText.setTypeface(animatedWarningText.getTypeface(), Typeface.BOLD);
                            animatedWarningText.setTextColor(getResources().getColor(R.color.warning_text));
                            animatedWarningText.setShadowLayer(1, 1, 1, getResources().getColor(R.color.warning_text_shadow));
                            // setLayerType is only available from API 11, so the version check
                            // limits the software layer to those releases.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                animatedWarningText.setLayerType(View.LAYER_TYPE_SOFTWARE, animatedWarningText.getPaint());
                            }
                            animatedWarningLayout.addView(animatedWarningText);
                            // Lets the text shrink in 1 sp steps from 14 sp down to 1 sp so it
                            // fits the cell; the 14 sp maximum matches the size set above.
                            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(animatedWarningText, 1, 14, 1, TypedValue.COMPLEX_UNIT_SP);
                            view.addView(animatedWarningLayout);
                            animatedWarningLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    SplashActivity.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The child count is never negative, so this index is the end of the
                            // grid, and cells are appended in previewViews order, filling rows of
                            // columnCount.
                            stickerGrid.addView(view, Math.max(0, stickerGrid.getChildCount()));
                        }
                    });
                }
                SplashActivity.resumeImagePipelineIfPaused();
            }
        });
    }

    /**
     * Leaves by starting the list screen afresh and finishing this one, rather than relying on the
     * back stack; onCreate has already finished any running list activity.
     */
    public void backFunction() {
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        Intent myIntent = new Intent(getApplicationContext(), StickerPackListActivity.class);
        // When the screen came from the pack list, packName (the server's name once a reply has
        // arrived) is sent back. Otherwise the newest entry in NavigationHistory.clickedTargets is
        // sent, and when that list is empty, no name extra is added.
        if (openedFromPackList) {
            myIntent.putExtra(StringDecryptor.decrypt("5f8795caee0b30b7623a7933a095610f"), packName);
        } else  if (NavigationHistory.clickedTargets.size() > 0) {
            myIntent.putExtra(StringDecryptor.decrypt("5f8795caee0b30b7623a7933a095610f"), NavigationHistory.clickedTargets.get(NavigationHistory.clickedTargets.size() - 1));
        }
        // Only adMode 1 adds this boolean extra to the intent.
        if (adMode == 1) {
            myIntent.putExtra(StringDecryptor.decrypt("9a422c9bda1c6cf01c1407f9d6485960"), true);
        }
        // This pack's images are evicted before the list screen starts loading its own.
        clearFresco();

        startActivity(myIntent);
        finish();
    }

    /**
     * Frees everything this pack loaded into Fresco. It runs from backFunction and again from
     * onDestroy, so a back press clears the caches twice.
     */
    public void clearFresco() {
        SplashActivity.pauseImagePipeline();
        if (fileUrls != null && fileUrls.size() > 0) {
            // Each URL is evicted from the disk cache, the memory cache and both caches together,
            // each step in its own try block, so a failure on one step or one URL does not stop
            // the rest.
            for (int i = 0; i < fileUrls.size(); i++) {
                try {
                    Fresco.getImagePipeline().evictFromDiskCache(Uri.parse(fileUrls.get(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(fileUrls.get(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Fresco.getImagePipeline().evictFromCache(Uri.parse(fileUrls.get(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (previewViews != null && previewViews.size() > 0) {
            // The drawing cache of every preview is released even when this is not the active
            // instance; only emptying the shared list depends on activeInstance.
            for (SimpleDraweeView tv : previewViews) {
                try {
                    tv.destroyDrawingCache();
                } catch (Exception ignored) { }
            }
            // previewViews is static and holds the live screen's previews, so only that screen
            // empties it.
            if (activeInstance == this) previewViews.clear();
        }
        // After the per-URL evictions, the helper clears the disk caches wholesale and then
        // resumes the pipeline that was paused at the top.
        SplashActivity.clearDiskCaches();
        SplashActivity.resumeImagePipelineIfPaused();
    }

    /**
     * Requests the pack's data and fills this screen from it. The loading view and the paused
     * pipeline are undone on every path: a parsed reply, a JSONException and a Volley error.
     */
    public void getPackInfo(Context c, String packId) {
        loadingLayout.setVisibility(View.VISIBLE);
        SplashActivity.pauseImagePipeline();
        // The server base comes from settings and is normalized before the fixed path pieces are
        // appended.
        String packServerUrl = (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("e88b63127546357bd356483280390f84"));
        packServerUrl = SplashActivity.normalizeUrl(packServerUrl);
        // The query carries the package name, the literal 5, the default locale (such as en_US),
        // the device's Android ID and the requested packId, each after its fixed separator string;
        // packId is appended as given, with no URL encoding.
        String url = packServerUrl + StringDecryptor.decrypt("ed43b3375356e9cd41de4323a0374581bd97cd5433236f0834f582b33223b7d6") + c.getPackageName() +
                StringDecryptor.decrypt("010594fc142ce87170c3598f07ba4852") +
                "5" +
                StringDecryptor.decrypt("60f67a2884e4678731ab72c62cb43e68") + Locale.getDefault().toString() +
                StringDecryptor.decrypt("1959734107fa52cea6f0669bbfaf75f7") + AndroidIdHelper.getAndroidId(c) +
                StringDecryptor.decrypt("8a716c93017f8c4b48582a76bf11ec28") + packId;
        StringRequest r = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    try {

                        // JSON field names used for each file entry: its label, its URL, the files
                        // array and the title placeholder used in the text templates.
                        String EXPLANATION = StringDecryptor.decrypt("092bb135866b998dd1a033a22f0c450f");

                        String URL = StringDecryptor.decrypt("de4f8c1f29e0ed41b885fe2df87a7091");

                        String FILES = StringDecryptor.decrypt("029e93db37927975d4f51e3d075b39ce");

                        String NEWTITLE = StringDecryptor.decrypt("d49d03569a70d0219c771b27ed4e4fe4");
                        // getString, getInt, getBoolean and getJSONArray throw JSONException when
                        // a key is missing or has the wrong type. The catch below then hides the
                        // loading view, but any fields already assigned from this reply keep their
                        // new values.
                        JSONObject params = new JSONObject(response);
                        // Overwrites the static packName with the server's name, which the later
                        // preference keys and the download use from here on.
                        packName = params.getString(StringDecryptor.decrypt("8cc9932145eda3a0c19e6a1a322d7260"));
                        authorName = params.getString(StringDecryptor.decrypt("4cb47a8f4716c667262858803b713992"));
                        packTitleB = params.getString(StringDecryptor.decrypt("0944d8824b6fb5a30b866a1492a0fa1a"));

                        // The screen title is a settings template. The title placeholder is
                        // replaced by packTitleB and a second placeholder by authorName; a null
                        // template or a null value throws inside the try block, leaving the title
                        // unchanged at that step.
                        String title = (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316574734bf9b62616b1164247a2a1bf5f2"));
                        try {
                            title = title.replace(NEWTITLE, packTitleB);
                        } catch (Exception e) {
                            // Nothing
                        }
                        try {
                            title = title.replace(StringDecryptor.decrypt("50b7e8879e7c8cc03624628fe2e6bce5"), authorName);
                        } catch (Exception e) {
                            // Nothing
                        }
                        setTitle(title);

                        // Fields read from the reply. The thumbnail comes from the first entry of
                        // the files array, so an empty array throws JSONException here.
                        packVersion = params.getInt(StringDecryptor.decrypt("c476a52cdc728604e23675e77be19e5a"));
                        packThumbnailUrl = SplashActivity.normalizeUrl(params.getJSONArray(FILES).getJSONObject(0).getString(URL));
                        thumbnailLabel = params.getJSONArray(FILES).getJSONObject(0).getString(EXPLANATION);
                        publisherName = params.getString(StringDecryptor.decrypt("39e80ef587a2e57419b370e3660f6147"));
                        avoidCache = params.getBoolean(StringDecryptor.decrypt("f2ebaf32b11cd5ab35e887ea4b5723df"));

                        // The cache flag is stored per pack under packName, a fixed separator and
                        // packId. commit writes it synchronously before the reply handling
                        // continues.
                        SharedPreferences packPreferences = c.getSharedPreferences(StringDecryptor.decrypt("f65452fa2be6062c1f0799dae4c317eb02fa5fe69d25f8387ced81d54d2f3a81"), MODE_PRIVATE);
                        SharedPreferences.Editor editor = packPreferences.edit();
                        editor.putBoolean(packName + StringDecryptor.decrypt("ab61331e6fc02f195a69134b917b8cb3") + packId, avoidCache);
                        editor.commit();

                        animatedPreview = params.getBoolean(StringDecryptor.decrypt("5ce9f24e358cd9d5d4806203eb06df6b"));
                        // An animated pack switches to the animated column count and padding
                        // before the grid is built, and it shows the warning dialog at once.
                        if (animatedPreview) {
                            columnCount = animatedColumnCount;
                            stickerPadding = animatedStickerPadding;
                            showAnimatedWarning();
                        }

                        JSONArray stickers = params.getJSONArray(StringDecryptor.decrypt("4d6b35787dfd40f8fa7cb1a829b2b43c"));

                        // The description template gets the same title substitution and is shown
                        // in titleText.
                        String packDescription = (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf3160944d8824b6fb5a30b866a1492a0fa1a"));

                        try {
                            packDescription = packDescription.replace(NEWTITLE, packTitleB);
                        } catch (Exception e) {
                            // Nothing
                        }
                        titleText.setText(packDescription);

                        // The count template's placeholder becomes the length of the stickers
                        // array. With 30 stickers it shows 30, even if fewer of them get a preview
                        // below.
                        String stickerNumber = (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf31627ca2253beba8c708a2201d072b8d444"));

                        try {
                            stickerNumber = stickerNumber.replace(StringDecryptor.decrypt("703d104b53d539507ccc32f7d9e55f13"), String.valueOf(stickers.length()));
                        } catch (Exception e) {
                            // Nothing
                        }

                        packCountText.setText(stickerNumber);

                        // The thumbnail goes in first, so fileUrls.get(0) and fileLabels.get(0)
                        // describe the thumbnail and stickers start at index 1.
                        fileUrls.add(packThumbnailUrl);
                        fileLabels.add(thumbnailLabel);

                        Uri thumbnailUri = Uri.parse(packThumbnailUrl);
                        // The thumbnail's disk-cache copy from an earlier visit is dropped before
                        // this controller loads it. The placeholder and failure drawables cover
                        // the loading and error states, and a tap retries a failed load.
                        Fresco.getImagePipeline().evictFromDiskCache(thumbnailUri);
                        ImageRequest thumbnailRequest = ImageRequestBuilder.newBuilderWithSource(thumbnailUri)
                                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE)
                                .build();
                        AbstractDraweeController thumbnailController = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(thumbnailRequest)
                                .setUri(thumbnailRequest.getSourceUri())
                                .setAutoPlayAnimations(false)
                                .setTapToRetryEnabled(true)
                                .build();
                        previewImage.getHierarchy().setPlaceholderImage(R.drawable.placeholder_image);
                        previewImage.getHierarchy().setFailureImage(R.drawable.failure_image);
                        previewImage.setController(thumbnailController);

                        // Every sticker is added to the download lists, in server order and in
                        // step with its label.
                        for (int i = 0; i < stickers.length(); i++) {
                            String stickerUrl = SplashActivity.normalizeUrl(stickers.getJSONObject(i).getString(URL));
                            String stickerLabel = stickers.getJSONObject(i).getString(EXPLANATION);
                            fileUrls.add(stickerUrl);
                            fileLabels.add(stickerLabel);
                            // A preview view is only built for a URL that contains a fixed
                            // substring. Other URLs are still downloaded but get no cell in the
                            // grid.
                            if (!stickerUrl.contains(StringDecryptor.decrypt("bfa17572b3206b230677c9a830886558"))) {
                                // Nothing
                            } else {
                                Uri stickerUri = Uri.parse(stickerUrl);
                                // The disk-cache copy is dropped before the preview loads, in the
                                // same way as for the thumbnail, and animations are not
                                // auto-played.
                                Fresco.getImagePipeline().evictFromDiskCache(stickerUri);
                                SimpleDraweeView previewView = new SimpleDraweeView(c);
                                ImageRequest imageRequestPreview = ImageRequestBuilder.newBuilderWithSource(stickerUri)
                                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.DISK_CACHE)
                                        .build();
                                AbstractDraweeController controllerPreview = Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(imageRequestPreview)
                                        .setUri(imageRequestPreview.getSourceUri())
                                        .setAutoPlayAnimations(false)
                                        .setTapToRetryEnabled(true)
                                        .build();
                                // Only an animated pack gets a tap listener. The listener acts
                                // once the image has loaded and only if the image is animatable.
                                if (animatedPreview) {
                                    previewView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (previewView.getHierarchy().hasImage()) {
                                                Animatable animation = previewView.getController().getAnimatable();
                                                if (animation != null) {
                                                    // The first tap that finds an animation removes the
                                                    // warning overlay from the first cell and drops the
                                                    // field references to it.
                                                    if (animatedWarningLayout != null) {
                                                        animatedWarningLayout.removeAllViews();
                                                        animatedWarningLayout.setVisibility(View.GONE);
                                                    }
                                                    if (animatedWarningAnimation != null) {
                                                        animatedWarningAnimation = null;
                                                    }
                                                    if (animatedWarningText != null) {
                                                        animatedWarningText = null;
                                                    }
                                                    // Tapping a stopped preview first stops every other
                                                    // loaded animation in previewViews and then starts
                                                    // this one, so at most one plays; tapping a running
                                                    // preview stops it.
                                                    if (!animation.isRunning()) {
                                                        for (SimpleDraweeView previewView : previewViews) {
                                                            if (previewView.getHierarchy().hasImage() && (previewView.getController().getAnimatable() != null)) {
                                                                previewView.getController().getAnimatable().stop();
                                                            }
                                                        }
                                                        animation.start();
                                                    } else {
                                                        animation.stop();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                                previewView.setController(controllerPreview);
                                // The preview is added to the shared list that
                                // adjustStickerPreviewSize places into the grid.
                                previewViews.add(previewView);
                            }
                        }
                        // Reached on a parsed reply. A JSONException and the error listener take
                        // the loading view down and resume the pipeline as well.
                        SplashActivity.resumeImagePipelineIfPaused();
                        loadingLayout.setVisibility(View.GONE);
                        // The grid is built only after the loop has added every preview, since
                        // adjustStickerPreviewSize works over the whole previewViews list.
                        adjustStickerPreviewSize();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SplashActivity.resumeImagePipelineIfPaused();
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
            // On a network or server error the screen keeps its placeholder texts, and fileUrls
            // stays empty apart from anything a previous reply added.
            public void onErrorResponse(VolleyError error) {
                SplashActivity.resumeImagePipelineIfPaused();
                loadingLayout.setVisibility(View.GONE);
            }
        });
        // Sets a 6000 ms timeout and 5 retries with the default multiplier of 1. Volley grows the
        // timeout by timeout times multiplier each retry, so the six attempts wait up to 6, 12,
        // 24, 48, 96 and 192 seconds.
        r.setRetryPolicy(new DefaultRetryPolicy(6000, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is built on each call; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(c);
        requestQueue.add(r);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes through the default handling first and is then passed to the sticker
        // helper's handleActivityResult with this activity.
        WhatsAppStickerHelper.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back and the action bar's home arrow both go through backFunction, so they lead to the
        // same place with the same extras.
        backFunction();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait are handled. The grid is emptied at once and rebuilt 1000 ms
        // later, giving stickerScroll time to lay out at its new width, since the cell size is
        // computed from that width.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            stickerGrid.removeAllViews();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustStickerPreviewSize();
                }
            }, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature must come before setContentView, which locks the window's features; the
        // other order makes Android throw.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.sticker_pack_activity);

        // Finish splash activity
        try {
            // The splash screen and the pack list are finished here, each in a try block so a
            // missing or finished instance is ignored. backFunction therefore starts the list
            // screen anew instead of returning to it.
            if (SplashActivity.activeInstance != null) {
                SplashActivity.activeInstance.finishAndRemoveTask();
            }
        } catch (Exception e) {
            // Nothing
        }

        try {
            StickerPackListActivity.activeInstance.finishAndRemoveTask();
        } catch (Exception e) {
            // Nothing
        }
        // From here on, this screen is the one clearFresco allows to empty previewViews, and it is
        // the context handed to the ad initializers.
        activeInstance = this;

        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Retrieve parameters from intent

        skipAdGate = getIntent().getBooleanExtra(StringDecryptor.decrypt("4d3259d3fea59a3c57b10309137e8ed3"), false);

        openedFromNotification = getIntent().getBooleanExtra(StringDecryptor.decrypt("1a53f5d418e630023d77f7410afc35f729a9ef172714bcb9a5033ccfc5b34ec2"), false);

        hideAdBanner = getIntent().getBooleanExtra(StringDecryptor.decrypt("7141bff4d91f397e4d38b893e4ca7285"), false);

        decodedParams = getIntent().getStringExtra(StringDecryptor.decrypt("28ea6c14a4ed74c6a2b0fc7a04109bd7"));

        // The extra is Base64 text decoded with NO_WRAP. Two fixed values, compared after
        // lower-casing, and blank text are treated the same as no parameters.
        if (decodedParams != null) {
            byte[] bb = decodedParams.getBytes(StandardCharsets.UTF_8);
            decodedParams = new String(Base64.decode(bb, Base64.NO_WRAP));
            if (decodedParams.toLowerCase().equals(StringDecryptor.decrypt("92d578b305b0d8dad46ed2f3ce59d75c"))) {
                decodedParams = null;
            } else if ((decodedParams.toLowerCase().equals(StringDecryptor.decrypt("dc1d16ebeeaa651cb5d46a5da9335f1d"))) || decodedParams.trim().equals("")) {
                decodedParams = null;
            }
        }

        if (decodedParams != null) {
            // Parameters are separator-delimited key/value pairs. Unknown keys and keys with no
            // value are ignored, and a later duplicate key overwrites an earlier one.
            String[] paramsSplit = decodedParams.split(StringDecryptor.decrypt("786e3dbc4ce4f9c5dd4f664c439cbc29"));
            for (String param : paramsSplit) {
                // Only the text between the first and second pair separators is used as the value;
                // anything after a second separator is dropped.
                String[] elementSplit = param.split(StringDecryptor.decrypt("b66d6b5ce9250d87258c581d7f5199c6"));
                if (elementSplit.length < 2) continue;
                if (elementSplit[0].equals(StringDecryptor.decrypt("4eb53d8c51d6015326f432b86d97bfb2fb6669e85f6b1dc4e44c3420eeb4d30e"))) {
                    primaryAdNetwork = elementSplit[1];
                } else if (elementSplit[0].equals(StringDecryptor.decrypt("18f98cef47af2461a4cda49decbb396ed553ced21717de50e9c7d539e878fb5bbd17a8b9d2e04e1cb05f7c5f729e3491"))) {
                    secondaryAdNetwork = elementSplit[1];
                } else if (elementSplit[0].equals(StringDecryptor.decrypt("f83c3728947db7a97f5625a301e62c81cbb26ba6c3093af388b0a2aed6bea429"))) {
                    tertiaryAdNetwork = elementSplit[1];
                } else if (elementSplit[0].equals(StringDecryptor.decrypt("4eb53d8c51d6015326f432b86d97bfb2f5eebfcd5b442190f4325e7cc5cc4d5e"))) {
                    paramOne = elementSplit[1];
                } else if (elementSplit[0].equals(StringDecryptor.decrypt("18f98cef47af2461a4cda49decbb396e16d352c0cca0a1e9b4403f5d7f252ea33b1d33a512af2f13aa78c78d4b548648"))) {
                    extraValueOne = elementSplit[1];
                } else if (elementSplit[0].equals(StringDecryptor.decrypt("f83c3728947db7a97f5625a301e62c811eaea5e1f10ed196c35ca6df85e63ed9"))) {
                    stickerTag = elementSplit[1];
                } else if (elementSplit[0].equals(StringDecryptor.decrypt("4eb53d8c51d6015326f432b86d97bfb2c7c27832ed91b5d0ec9537a41b9d38ef"))) {
                    adPlacementKey = elementSplit[1];
                } else if (elementSplit[0].equals(StringDecryptor.decrypt("4eb53d8c51d6015326f432b86d97bfb2cdc2b580caa0a50fcb2e0baa21671b11"))) {
                    // A non-integer value falls back to the same sentinel as an absent key.
                    try {
                        mobAdValue = Integer.valueOf(elementSplit[1]);
                    } catch (Exception e) {
                        mobAdValue = -999999999;
                    }
                } else if (elementSplit[0].equals(StringDecryptor.decrypt("18f98cef47af2461a4cda49decbb396ec6740d47ad7a135a6b39ce1b7e08a30c4d35d5a3e10ba394e2ea7fbb2750d2fd"))) {
                    adUnitId = elementSplit[1];
                } else if (elementSplit[0].equals(StringDecryptor.decrypt("f83c3728947db7a97f5625a301e62c81713b1bf7a68d41d942d912660b4f46dd"))) {
                    adPlacementId = elementSplit[1];
                }
            }

            // Init ads networks
            if (primaryAdNetwork != null) {
                if (primaryAdNetwork.equals(StringDecryptor.decrypt("d5e79cd42e87839cf30b8ea2480b63a5"))) {
                    try {
                        AdsInitializer.initializeAudienceNetwork(activeInstance, null);
                    } catch (Exception e) {
                        // Nothing
                    }
                }
            }
            if (secondaryAdNetwork != null) {
                if (secondaryAdNetwork.equals(StringDecryptor.decrypt("d5e79cd42e87839cf30b8ea2480b63a5"))) {
                    try {
                        AdsInitializer.initializeAudienceNetwork(activeInstance, null);
                    } catch (Exception e) {
                        // Nothing
                    }
                }
            }
            if (tertiaryAdNetwork != null) {
                if (tertiaryAdNetwork.equals(StringDecryptor.decrypt("d5e79cd42e87839cf30b8ea2480b63a5"))) {
                    try {
                        AdsInitializer.initializeAudienceNetwork(activeInstance, null);
                    } catch (Exception e) {
                        // Nothing
                    }
                }
            }

            if (primaryAdNetwork != null) {
                if (primaryAdNetwork.equals(StringDecryptor.decrypt("28371724c6edd8af63cd1fb4747dcb42"))) {
                    try {
                        AdsInitializer.initializeMobileAds(activeInstance, null);
                    } catch (Exception e) {
                        // Nothing
                    }
                }
            }
            if (secondaryAdNetwork != null) {
                if (secondaryAdNetwork.equals(StringDecryptor.decrypt("28371724c6edd8af63cd1fb4747dcb42"))) {
                    try {
                        AdsInitializer.initializeMobileAds(activeInstance, null);
                    } catch (Exception e) {
                        // Nothing
                    }
                }
            }
            if (tertiaryAdNetwork != null) {
                if (tertiaryAdNetwork.equals(StringDecryptor.decrypt("28371724c6edd8af63cd1fb4747dcb42"))) {
                    try {
                        AdsInitializer.initializeMobileAds(activeInstance, null);
                    } catch (Exception e) {
                        // Nothing
                    }
                }
            }
        }

        // Init view variables

        adMode = (int) SplashActivity.settings.getSetting(StringDecryptor.decrypt("d0339f801edb986df8ee889ca0125645"));

        rootLayout = findViewById(R.id.root_layout);
        previewImage = findViewById(R.id.preview_image);
        titleText = findViewById(R.id.title_text);
        packCountText = findViewById(R.id.pack_count_text);
        stickerScroll = findViewById(R.id.sticker_scroll);
        adContainer = findViewById(R.id.ad_container);

        addButton = findViewById(R.id.add_button);

        addButton.setText((String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf3167d6923589170567719fec55c96d355ce")));

        // Every tap stops running preview animations first. The rate dialog is created once and
        // kept in SplashActivity.dialog across screens.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePreviewAnimations();
                if (SplashActivity.dialog == null) {
                    SplashActivity.dialog = new RateDialog(StickerPackActivity.this);
                }
                // When load() returns false and adMode is 2, the update dialog runs first and the
                // add dialog only comes from its callback; every other case goes straight to the
                // add dialog.
                if (!SplashActivity.dialog.load()) {
                    if (adMode == 2) {
                        SplashActivity.showUpdateDialog(StickerPackActivity.this, new Runnable() {
                            @Override
                            public void run() {
                                showAddDialog();
                            }
                        });
                    } else {
                        showAddDialog();
                    }
                } else {
                    showAddDialog();
                }
            }
        });

        // When the remote config allows it, a process-wide button ad object in
        // SplashActivity.adInstance is created on first use, rebound to this screen's add button,
        // initialized and placed in adContainer.
        if (RemoteConfig.buttonAdEnabled) {
            if (SplashActivity.adInstance == null) {
                SplashActivity.adInstance = new PropellerButtonAd(this);
            }
            SplashActivity.adInstance.setButton(addButton);
            SplashActivity.adInstance.init(RemoteConfig.propellerAppId, getPackageName());
            adContainer.addView(SplashActivity.adInstance.getButtonAd());
        }

        // Prepare sticker grid
        stickerGrid = new GridLayout(this);
        stickerGrid.setBackground(getDrawable(R.color.sticker_grid_background));
        stickerGrid.setColumnCount(columnCount);
        stickerScroll.addView(stickerGrid);

        // Fetch pack name
        packName = getIntent().getStringExtra(StringDecryptor.decrypt("8cc9932145eda3a0c19e6a1a322d7260"));
        packId = getIntent().getStringExtra(StringDecryptor.decrypt("ea2f9042fd3bc1d12c37eac2799268f7"));

        openedFromPackList = getIntent().getBooleanExtra(StringDecryptor.decrypt("2535acbf471397f27f8a72506ba3e0f0"), false);

        // A placeholder title from settings is shown until getPackInfo sets the pack's own title.
        setTitle((String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("edea901f23a09073fb5b174f2a341746f7b470d68fd6e081e42513b5cb3f94c2")));

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // The loading view shows until getPackInfo finishes in any outcome.
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);

        // The shared list is reused across instances, and emptying it here keeps an earlier pack's
        // previews out of this grid.
        if (previewViews == null) {
            previewViews = new ArrayList<>();
        } else {
            previewViews.clear();
        }

        // Fresh per instance, so a new screen never downloads an earlier pack's files.
        fileUrls = new ArrayList<String>();
        fileLabels = new ArrayList<String>();

        // Banner ad
        if ((!hideAdBanner) && ((RemoteConfig.bannerAdNetwork != 0) || (primaryAdNetwork != null))) {
            BannerAdManager bannerAdManager = new BannerAdManager(this);
            if (primaryAdNetwork != null) {
                if (primaryAdNetwork.equals(StringDecryptor.decrypt("d5e79cd42e87839cf30b8ea2480b63a5"))) {
                    bannerAdManager.initFan(adPlacementKey);
                } else if (primaryAdNetwork.equals(StringDecryptor.decrypt("28371724c6edd8af63cd1fb4747dcb42"))) {
                    bannerAdManager.initMob(adPlacementKey, mobAdValue);
                } else {
                    bannerAdManager.init();
                }
            } else {
                bannerAdManager.init();
            }
            bannerAdManager.show(findViewById(R.id.banner_container));
        }

        // Called last, because the reply handler writes to the views, lists and fields set up
        // above.
        getPackInfo(this, packId);

    }

    @Override
    public void onDestroy() {
        // The pack's images are released and the request queue is stopped before the background
        // service check and the framework teardown.
        clearFresco();
        if (requestQueue != null) requestQueue.stop();
        SplashActivity.startBackgroundServiceIfNeeded();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        // Frees as much as it can under memory pressure: ads, running animations and every cached
        // image of this pack. Each stage has its own try block so a failure does not skip the
        // later stages.
        SplashActivity.destroyAds();
        try {
            SplashActivity.pauseImagePipeline();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // This is the same stop loop as pausePreviewAnimations; previewViews itself is kept,
            // so the grid stays intact.
            if (previewViews != null && previewViews.size() > 0) {
                for (SimpleDraweeView previewView : previewViews) {
                    if (previewView.getHierarchy().hasImage() && (previewView.getController().getAnimatable() != null)) {
                        previewView.getController().getAnimatable().stop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The same three evictions per URL as clearFresco, but without clearing previewViews
            // or the disk caches wholesale.
            if (fileUrls != null && fileUrls.size() > 0) {
                for (int i = 0; i < fileUrls.size(); i++) {
                    try {
                        Fresco.getImagePipeline().evictFromDiskCache(Uri.parse(fileUrls.get(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(fileUrls.get(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Fresco.getImagePipeline().evictFromCache(Uri.parse(fileUrls.get(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SplashActivity.resumeImagePipelineIfPaused();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home arrow is handled here, and it returns true to mark the event consumed; any
        // other item goes to the default handling.
        if (id == android.R.id.home) {
            backFunction();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The image pipeline is paused while the screen is in the background and resumed on
        // return; the helper's name indicates it only resumes when paused.
        SplashActivity.pauseImagePipeline();
        super.onPause();
    }

    @Override
    public void onResume() {
        SplashActivity.resumeImagePipelineIfPaused();
        super.onResume();
    }

    /**
     * Stops every preview whose image has loaded and is animatable. It runs before the add dialogs
     * open, and any exception is printed instead of being thrown.
     */
    public void pausePreviewAnimations() {
        try {
            if (previewViews != null && previewViews.size() > 0) {
                for (SimpleDraweeView previewView : previewViews) {
                    if (previewView.getHierarchy().hasImage() && (previewView.getController().getAnimatable() != null)) {
                        previewView.getController().getAnimatable().stop();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides between the rewarded-ad dialog and the plain download confirmation. Only rewarded
     * networks 4 and 5 can require the ad.
     */
    public void showAddDialog() {
        SharedPreferences packPreferences = getSharedPreferences(StringDecryptor.decrypt("b30a2e4d4cc3e62ffbe6e6b2d96208b73b0d74ab3b38f5ca26587d322a3cf0c8"), MODE_PRIVATE);
        int reward = RemoteConfig.rewardedAdNetwork;
        if ((reward == 4) || (reward == 5)) {
            // The per-pack flag key is a fixed prefix, packName, a separator and packId, the same
            // key showRewardedAdDialog sets after a finished ad. For example, with network 4, no
            // skipAdGate and no flag, the rewarded dialog shows; after a finished ad, later taps
            // go straight to the confirmation.
            boolean watchedValueDialog = packPreferences.getBoolean(StringDecryptor.decrypt("22b4f9a74bf98590967de807cb716afd3b0d74ab3b38f5ca26587d322a3cf0c8") + packName + StringDecryptor.decrypt("6e21d3ae96ad17a47208db02ed512358") + packId, false);
            if (!skipAdGate) {
                if (!watchedValueDialog) {
                    showRewardedAdDialog();
                } else {
                    showDownloadConfirmDialog();
                }
            } else {
                showDownloadConfirmDialog();
            }
        } else {
            showDownloadConfirmDialog();
        }
    }

    /**
     * Shows a one-time notice for an animated pack when the settings allow it. The dialog is not
     * cancelable, so only its neutral button closes it, and the message is rendered as HTML.
     */
    public void showAnimatedWarning() {
        boolean warningAllowed = (boolean) SplashActivity.settings.getSetting(StringDecryptor.decrypt("d4767d3f36ab08988b7f72d87de4cb0b0e4f3cee5dc76515f52233ce95f9438e"));
        if (warningAllowed) {
            String primaryText = (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf31630a70584868fc852ab3a7e0114d417da19b59e06610516c2a4f6dad194f1f35f"));
            String secondaryText = (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf31630a70584868fc852ab3a7e0114d417da5b74ab12be9abdebeb7d5893172de3743b0d74ab3b38f5ca26587d322a3cf0c8"));
            String thirdText = (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf31630a70584868fc852ab3a7e0114d417da73dbe7552cd7225d369c9043b79b3ed5"));
            AlertDialog ad = new AlertDialog.Builder(this).create();
            ad.setTitle(primaryText);
            ad.setMessage(Html.fromHtml(secondaryText));
            ad.setButton(DialogInterface.BUTTON_NEUTRAL, thirdText,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            ad.setCancelable(false);
            ad.show();
        }
    }

    /**
     * Asks before downloading. The title and message come from settings templates with the title
     * placeholder replaced by packTitleB; a null template or null title throws inside the try
     * block and the text is left as it was.
     */
    public void showDownloadConfirmDialog() {
        final String NEWTITLE = StringDecryptor.decrypt("d49d03569a70d0219c771b27ed4e4fe4");
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        PreferenceManager.getDefaultSharedPreferences(this);
        String text = (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316e38badff6b0d06b0b127b8d443afd4dbbc63102e66a04fe489219b092526d311"));
        try {
            text = text.replace(NEWTITLE, packTitleB);
        } catch (Exception e) {
            // Nothing
        }
        ad.setTitle(text);
        String messageText = (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316e38badff6b0d06b0b127b8d443afd4db32a772b6d3aaeffc613a4eddf77e2e22"));
        try {
            text = messageText.replace(NEWTITLE, packTitleB);
        } catch (Exception e) {
            // Nothing
        }
        ad.setMessage(Html.fromHtml(text));
        // The negative button only closes the dialog.
        ad.setButton(DialogInterface.BUTTON_NEGATIVE, (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316e38badff6b0d06b0b127b8d443afd4db80b3220d2c1f11fb97768014894100ca")),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        ad.setButton(DialogInterface.BUTTON_POSITIVE, (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316e38badff6b0d06b0b127b8d443afd4db65e02297908c01e5ce4509b68dc5a7fa")),
                new DialogInterface.OnClickListener() {
                    // The positive button starts the download thread and then closes the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                        startPackDownload();
                        dialog.dismiss();
                    }
                });
        ad.show();
    }

    /**
     * Offers a rewarded ad before the download, using the same template substitution for its texts
     * as showDownloadConfirmDialog.
     */
    public void showRewardedAdDialog() {
        final String NEWTITLE = StringDecryptor.decrypt("d49d03569a70d0219c771b27ed4e4fe4");
        SharedPreferences packPreferences = getSharedPreferences(StringDecryptor.decrypt("b30a2e4d4cc3e62ffbe6e6b2d96208b73b0d74ab3b38f5ca26587d322a3cf0c8"), MODE_PRIVATE);
        final AlertDialog ad = new AlertDialog.Builder(this).create();
        String text = (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316df5b167c327b69e22820c6cb7b843f9cbc63102e66a04fe489219b092526d311"));
        try {
            text = text.replace(NEWTITLE, packTitleB);
        } catch (Exception e) {
            // Nothing
        }
        ad.setTitle(text);
        String messageText = (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316df5b167c327b69e22820c6cb7b843f9c32a772b6d3aaeffc613a4eddf77e2e22"));
        try {
            text = messageText.replace(NEWTITLE, packTitleB);
        } catch (Exception e) {
            // Nothing
        }
        ad.setMessage(Html.fromHtml(text));
        ad.setButton(DialogInterface.BUTTON_NEGATIVE, (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316df5b167c327b69e22820c6cb7b843f9c80b3220d2c1f11fb97768014894100ca")),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        ad.setButton(DialogInterface.BUTTON_POSITIVE, (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316df5b167c327b69e22820c6cb7b843f9c65e02297908c01e5ce4509b68dc5a7fa")),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The ad work is posted to the main looper, so the helper and its loading
                        // dialog are created on the UI thread after the click has returned.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                final RewardedAdHelper rewardedHelper = new RewardedAdHelper(StickerPackActivity.this);

                                // A dismissed-but-unfinished ad only closes the loading dialog:
                                // nothing is downloaded and the per-pack flag stays false, so the
                                // next tap offers the ad again.
                                Runnable notFinishedCallback = new Runnable() {
                                    @Override
                                    public void run() {
                                        rewardedHelper.dismissRewardedLoadingDialog();
                                    }
                                };
                                // A finished ad records the per-pack flag with a synchronous
                                // commit, so later taps skip the ad, then closes the loading
                                // dialog and downloads.
                                Runnable finishedCallback = new Runnable() {
                                    @Override
                                    public void run() {
                                        packPreferences.edit().putBoolean(StringDecryptor.decrypt("22b4f9a74bf98590967de807cb716afd3b0d74ab3b38f5ca26587d322a3cf0c8") + packName + StringDecryptor.decrypt("6e21d3ae96ad17a47208db02ed512358") + packId, true).commit();
                                        rewardedHelper.dismissRewardedLoadingDialog();
                                        startPackDownload();
                                    }
                                };
                                // An ad that fails still lets the download start, but the flag is
                                // not set.
                                Runnable failedCallback = new Runnable() {
                                    @Override
                                    public void run() {
                                        rewardedHelper.dismissRewardedLoadingDialog();
                                        startPackDownload();
                                    }
                                };

                                int reward = RemoteConfig.rewardedAdNetwork;

                                // tertiaryAdNetwork picks the rewarded setup: the first known name
                                // uses initFan and the second uses initMob with adPlacementId;
                                // anything else, including null, uses init.
                                if (tertiaryAdNetwork != null) {
                                    if (tertiaryAdNetwork.equals(StringDecryptor.decrypt("d5e79cd42e87839cf30b8ea2480b63a5"))) {
                                        rewardedHelper.initFan(adPlacementId);
                                    } else if (tertiaryAdNetwork.equals(StringDecryptor.decrypt("28371724c6edd8af63cd1fb4747dcb42"))) {
                                        rewardedHelper.initMob(adPlacementId);
                                    } else {
                                        rewardedHelper.init();
                                    }
                                } else {
                                    rewardedHelper.init();
                                }
                                // The callbacks are attached before show(). While the ad is
                                // loading, the helper's loading dialog is shown, and each outcome
                                // callback above closes that dialog.
                                rewardedHelper
                                        .setOnWaitingAdLoad(new Runnable() {
                                            @Override
                                            public void run() {
                                                rewardedHelper.showRewardedLoadingDialog(StickerPackActivity.this);
                                            }
                                        })
                                        .setOnAdLoaded(null)
                                        .setOnAdFailed(failedCallback)
                                        .setOnAdFinished(finishedCallback)
                                        .setOnAdNotFinished(notFinishedCallback)
                                        .show();
                            }
                        });
                    }
                });
        ad.show();
    }

    /**
     * Starts one download per call on a new thread and keeps it in the static downloadThread,
     * replacing any earlier reference.
     */
    public void startPackDownload() {
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives this worker thread a Looper of its own. Each call makes a new thread, so
                // prepare runs only once per thread.
                Looper.prepare();
                String rateTag = StringDecryptor.decrypt("9c10148fe973da4c7b9c18bf094ef00a3b0d74ab3b38f5ca26587d322a3cf0c8");
                // A non-cancelable download dialog is created from the download_dialog layout and
                // shown under a fixed tag, then handed to the builder.
                DialogFragment dialog = RateDialogFragment.newInstance(null, R.layout.download_dialog, rateTag);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), rateTag);
                // The builder receives the state filled by getPackInfo: the title, the cache flag,
                // the index-aligned URL and label lists, the version and the publisher. If no
                // reply has arrived, fileUrls is empty and the title is null.
                StickerPackBuilder stickerPackBuilder = new StickerPackBuilder(StickerPackActivity.this, packName, packId)
                        .setPackTitle(packTitleB)
                        .setAvoidCache(avoidCache)
                        .setFileUrlList(fileUrls, fileLabels)
                        .setPackVersion(packVersion)
                        .setPublisherName(publisherName);
                stickerPackBuilder.setDialogFragment(dialog, false);

                // When the builder runs this runnable, it interrupts the thread held in the static
                // downloadThread, which is the most recently started download.
                stickerPackBuilder.setDestroyServiceRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            downloadThread.interrupt();
                        } catch (Exception ignored) {
                        }
                    }
                });
                stickerPackBuilder.startDownload();
            }
        });
        downloadThread.start();
    }

}
