/*
 * Holds app-wide settings in public static fields and refreshes them from a remote JSON endpoint,
 * with SharedPreferences as the persistent cache between the two. fetchConfig stores the caller's
 * callbacks and sends one GET request built from the cached or default base URL, the package name,
 * the version code and the default locale. When a reply arrives, it copies the JSON values into
 * preferences. Whatever the outcome, control then reaches applyCachedConfig, which loads the
 * cached keys back into the static fields, resolves placeholder tokens in a few strings, and runs
 * either the success or the failure callback. The callbacks live in shared static fields, so a
 * later fetchConfig call replaces the ones an earlier pending request will run.
 */
package rendaria.paschoal.stickers.resources;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selvarel.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Every member is static, so the class is used without instances and its state is shared by every
 * caller in the process.
 */
public class RemoteConfig
{
    /**
     * Each of these string defaults is computed once, when the class is initialized, by
     * StringDecryptor.decrypt. applyCachedConfig later overwrites it with the cached preference
     * value when one exists, and otherwise keeps it.
     */
    public static String serverUrl = StringDecryptor.decrypt("5755c899f58c776f3c9195b2f454dd78fd859b2480f2e550c8f8f9612818ca1c3b0d74ab3b38f5ca26587d322a3cf0c8");
    public static String appNameA = StringDecryptor.decrypt("5755c899f58c776f3c9195b2f454dd78f0d0f3e67dfd483032dc82f294d2018b");
    public static String fanBannerPlacementId = StringDecryptor.decrypt("28654998ba084a52260d69b6922474dc16b1a542e963fc0674894d53f09f8c86d67b66a0c8430830c476331442ff9c8f");
    public static String fanInterstitialPlacementId = StringDecryptor.decrypt("392815304d361eaa172cc5622d976eb7d57bc87f338e98fc8afdd54a3f78197f2119962bbf54bdea3134e050f60d92b7a60b54afd3e436d9b3f6e8e0fc591a0c");
    public static String fanRewardedPlacementId = StringDecryptor.decrypt("a5f4656b5221c5de93c2799d644a89dfc3500f49d43377f3d362c7cb9c54c69200903807e8b5f100aa3bec042b2421e4");
    public static String mobBannerUnitId = StringDecryptor.decrypt("ca863a0707fa29eb58b5ec577cc7b7ad9e49f9e1849caabf7fe41fee08437ff6aa4e1f259cdf2368b26c545e3e1b89b0");
    public static String mobInterstitialUnitId = StringDecryptor.decrypt("ca863a0707fa29eb58b5ec577cc7b7ad1ee3bfea01105ecaafc130e854949adc41ad6650768d40c09c5faa3963180559");
    public static String mobRewardedUnitId = StringDecryptor.decrypt("ca863a0707fa29eb58b5ec577cc7b7ad97fb56c764e537f96fbd5296cd754bb47e26116bb51f97cd1cfc5ee4c83d3b57");
    public static String tagUrlA = StringDecryptor.decrypt("ca863a0707fa29eb58b5ec577cc7b7ad24dbc72f3a22f33ee11fc402f7cfcebe2e1e5584472bd1b4bb3bb0d6be4bf978");
    public static String cachedLabel = StringDecryptor.decrypt("2fd50b5b3727ffa8dd7c3bf3d79c2775");
    public static String propellerAppId = StringDecryptor.decrypt("a87f76495e923361132f3f2b3f32ff72");
    public static String extraText = StringDecryptor.decrypt("149bd6081a1deaa19dd01a79841943d9");
    public static String adUnitIdA = StringDecryptor.decrypt("6006e7ad95ec9830ed46790b1d2a4e2f");

    /**
     * The three ad-network selectors start at 4 and the banner size at 0. These are the values
     * applyCachedConfig keeps when preferences hold no entry, because each getInt call passes the
     * current field as its default.
     */
    public static int bannerAdNetwork = 4;
    public static int interstitialAdNetwork = 4;
    public static int rewardedAdNetwork = 4;
    public static int mobBannerAdSize = 0;
    public static boolean buttonAdEnabled = false;
    public static boolean hideAdsFlag = false;
    public static boolean enableFlagA = false;
    public static int flagValue = 0;
    public static boolean debugFlagA = false;
    /**
     * Stays at 999999999 until a cached value is loaded. The fetched JSON must carry it as an
     * integer, or the whole batch write in the response handler is skipped.
     */
    public static int latestVersion = 999999999;

    /**
     * Set by fetchConfig only while initCount is 0.
     */
    public static String packageName;
    public static int initCount = 0;
    /**
     * Both callbacks are run by applyCachedConfig, and fetchConfig overwrites them on each call.
     * Either may be null, in which case that outcome runs nothing. Being static, they stay
     * referenced after they run, with anything they capture, until the next fetchConfig replaces
     * them.
     */
    public static Runnable onFailureCallback;
    public static Runnable onSuccessCallback;
    /**
     * Mirrors the last value the server sent under the enable key and gates whether a response's
     * other values are cached. It keeps its previous value if the response can't be parsed.
     */
    public static boolean remoteEnabledFlag = false;

    // Loads the cached values from preferences, then runs the success or failure callback.
    public static void applyCachedConfig(Context context, boolean isFailure)
    {
        // Both are search tokens that stored strings may contain. Below, placeholderB is replaced
        // by the resolved shareUrl and placeholderA by the resolved altServerUrl.
        String placeholderA = StringDecryptor.decrypt("f68562d68758c2539916bd877493eea7");
        String placeholderB = StringDecryptor.decrypt("453568c8960eb457d044ccb8662f4ebb");

        // Must use the same preferences file name as fetchConfig, since that is where the response
        // handler writes. With no file yet, every read below returns the field's current value.
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), Context.MODE_MULTI_PROCESS);
        // shareUrl and altServerUrl are loaded first because the substitutions that follow insert
        // them into the other strings.
        shareUrl = sharedPreferences.getString(StringDecryptor.decrypt("db5a33507a91cf3e7c9111329b2ff4ad"), shareUrl);
        altServerUrl = sharedPreferences.getString(StringDecryptor.decrypt("f5e1bf65a290d81a4acb23d5ea86e9ae"), altServerUrl);
        try
        {
            // String.replace throws NullPointerException when altServerUrl itself or the
            // replacement shareUrl is null, for example while shareUrl has never been cached and
            // keeps its null default. The empty catch then leaves altServerUrl exactly as read.
            altServerUrl = altServerUrl.replace(placeholderB, shareUrl);
        }
        catch (Exception ex)
        {
        }

        // serverUrl is resolved in two passes, placeholderB before placeholderA. With tokens A and
        // B and shareUrl S, suppose altServerUrl was stored as B + "/x" and serverUrl as A +
        // "/api". altServerUrl has already become S + "/x", so serverUrl ends as S + "/x/api".
        // Resolving altServerUrl first is what lets nested tokens expand fully.
        serverUrl = sharedPreferences.getString(StringDecryptor.decrypt("566ae6b5dff7e8dc8414698c7856611686f770b11227649c358b00d6df869a6a"), serverUrl);
        try
        {
            serverUrl = serverUrl.replace(placeholderB, shareUrl);
        }
        catch (Exception ex)
        {
        }
        // Each replacement has its own try block. If the first pass throws because shareUrl is
        // null, the second pass still runs and can insert altServerUrl.
        try
        {
            serverUrl = serverUrl.replace(placeholderA, altServerUrl);
        }
        catch (Exception ex)
        {
        }

        // appNameA goes through the same two substitutions in the same order as serverUrl.
        appNameA = sharedPreferences.getString(StringDecryptor.decrypt("c28f66ddc4bd51c6729676bfc5f03e5180c761ca84ae4853a452f7f2275cd4a6"), appNameA);
        try
        {
            appNameA = appNameA.replace(placeholderB, shareUrl);
        }
        catch (Exception ex)
        {
        }
        try
        {
            appNameA = appNameA.replace(placeholderA, altServerUrl);
        }
        catch (Exception ex)
        {
        }

        // The remaining reads copy cached values straight into fields with no substitution. Each
        // passes the field itself as the default, so an absent key leaves the field unchanged,
        // whether it holds its class-load default or a value from an earlier call.
        propellerAppId = sharedPreferences.getString(StringDecryptor.decrypt("0ca819d8c1bdbc47e1c44227e3ad19b19d64e0406996c1d5cff22664325b6863"), propellerAppId);
        tagUrlA = sharedPreferences.getString(StringDecryptor.decrypt("67149a49f2a496cbcbbe65fdedbaf91f3b0d74ab3b38f5ca26587d322a3cf0c8"), tagUrlA);
        extraText = sharedPreferences.getString(StringDecryptor.decrypt("3befb4fe7736be64e29372a2fdfbb1aa209301179629dda151d0ca34bf74dafe"), extraText);
        cachedLabel = sharedPreferences.getString(StringDecryptor.decrypt("b668dd469db6c228f57fb85147f38db93b1d33a512af2f13aa78c78d4b548648"), cachedLabel);
        // The response handler writes these with putInt, so they are read back with getInt. In
        // SharedPreferences, reading a key with a type other than the one it was written with
        // throws ClassCastException.
        bannerAdNetwork = sharedPreferences.getInt(StringDecryptor.decrypt("7a91a12b931a0a4916195f215cdb5e815c8cee22ac327c205785c8247b203a20"), bannerAdNetwork);
        interstitialAdNetwork = sharedPreferences.getInt(StringDecryptor.decrypt("891d80ec2f1eacfb732e528206ebd2c8a1237a0a3b402f9bff549b05be34dde3"), interstitialAdNetwork);
        rewardedAdNetwork = sharedPreferences.getInt(StringDecryptor.decrypt("089e943fe0605372fc71bd205f32ce0112ca78066b1c9a633a8b0da46cedd93a"), rewardedAdNetwork);
        mobBannerUnitId = sharedPreferences.getString(StringDecryptor.decrypt("7a7c56e0a76918b1a4f3d8ae1446acc68fd5e4bf3ddadf17f75a21490be7df6a"), mobBannerUnitId);
        mobBannerAdSize = sharedPreferences.getInt(StringDecryptor.decrypt("7a7c56e0a76918b1a4f3d8ae1446acc611108a72b3e3ef695140814ac17b4344"), mobBannerAdSize);
        fanBannerPlacementId = sharedPreferences.getString(StringDecryptor.decrypt("731e8261854f512936a362fc2b3cdffa8fd5e4bf3ddadf17f75a21490be7df6a"), fanBannerPlacementId);

        // Interstitial and rewarded identifiers are read under the same keys the response handler
        // writes them with.
        mobInterstitialUnitId = sharedPreferences.getString(StringDecryptor.decrypt("10fd214b92f259cc96d6119cfe01f524d38fe099232d81bf202a0b4b39ec4e2e"), mobInterstitialUnitId);
        fanInterstitialPlacementId = sharedPreferences.getString(StringDecryptor.decrypt("38b1845eedd3b4ee55f5b1becab87c18d38fe099232d81bf202a0b4b39ec4e2e"), fanInterstitialPlacementId);
        mobRewardedUnitId = sharedPreferences.getString(StringDecryptor.decrypt("a1a7fa439252f73c78e620bc98b7b1f60e605a4d286276bfa161a8304f2ad862"), mobRewardedUnitId);
        fanRewardedPlacementId = sharedPreferences.getString(StringDecryptor.decrypt("a9af597ab3c8e8b076d68dd80f29fca10e605a4d286276bfa161a8304f2ad862"), fanRewardedPlacementId);


        // Booleans follow the same pattern, falling back to the current field value, which is
        // false for all four flag fields before any cached value exists.
        buttonAdEnabled = sharedPreferences.getBoolean(StringDecryptor.decrypt("33b1f1e302463bf019507ed58124deb7c65c5958143083d8559ac44aa6c4c655"), buttonAdEnabled);
        hideAdsFlag = sharedPreferences.getBoolean(StringDecryptor.decrypt("a913d26cbbbe3ab649ca0870b4f5682deda47801d0c84bfdc21aac11ea85a4a4"), hideAdsFlag);
        enableFlagA = sharedPreferences.getBoolean(StringDecryptor.decrypt("85e114125f01901e58fe58b724fc6cb38835ffae7659416c16e6b70543c0fb3d"), enableFlagA);
        flagValue = sharedPreferences.getInt(StringDecryptor.decrypt("85e114125f01901e58fe58b724fc6cb30295351a8b56c233cb024c10b150cf96"), flagValue);
        debugFlagA = sharedPreferences.getBoolean(StringDecryptor.decrypt("85e114125f01901e58fe58b724fc6cb3af88ed22463096ae6cfa8b1161042f43"), debugFlagA);
        adUnitIdA = sharedPreferences.getString(StringDecryptor.decrypt("85e114125f01901e58fe58b724fc6cb325b8a90eb60a3bd098471c0648d7a25b"), adUnitIdA);

        // These dialog texts have no initializer, so they stay null until a fetched value has been
        // cached at least once.
        rewardedDialogTitle = sharedPreferences.getString(StringDecryptor.decrypt("090ca44dc222b6df8b9667fda58bf50d0944d8824b6fb5a30b866a1492a0fa1a"), rewardedDialogTitle);
        rewardedDialogMessage = sharedPreferences.getString(StringDecryptor.decrypt("090ca44dc222b6df8b9667fda58bf50d7b292f89626c67d12b41754eeb765ee9"), rewardedDialogMessage);
        rewardedDialogButtonCancel = sharedPreferences.getString(StringDecryptor.decrypt("090ca44dc222b6df8b9667fda58bf50d14337a1550db6b31d8ff7ee25087c3bf"), rewardedDialogButtonCancel);
        rewardedDialogButtonOk = sharedPreferences.getString(StringDecryptor.decrypt("090ca44dc222b6df8b9667fda58bf50d6269885cccd368ab3ba6186cae313fde"), rewardedDialogButtonOk);
        rewardedDialogButtonNeutral = sharedPreferences.getString(StringDecryptor.decrypt("090ca44dc222b6df8b9667fda58bf50df8fe0374a91468ae5fee0ef5ed0b86af"), rewardedDialogButtonNeutral);
        // Overwrites the 999999999 default only when an integer was cached under this key.
        latestVersion = sharedPreferences.getInt(StringDecryptor.decrypt("0e8ed66b10925aad8de9ce945a8ec3281c5a4c376f906e344a1652f3f3b66c1f"), latestVersion);

        // Update dialog texts, like the rewarded ones, remain null when nothing is cached.
        updateDialogTitle = sharedPreferences.getString(StringDecryptor.decrypt("9db64826289aa0a3e44f4f1697a26f3875fb66747c765e0cea1f5b1e072c9f7a"), updateDialogTitle);
        updateDialogMessage = sharedPreferences.getString(StringDecryptor.decrypt("9db64826289aa0a3e44f4f1697a26f38a7cd493e89bcbac4c4751b34cd047734"), updateDialogMessage);
        updateDialogButtonCancel = sharedPreferences.getString(StringDecryptor.decrypt("9db64826289aa0a3e44f4f1697a26f381b45f0ba134035d2b781d7280ad486ec906384e674d378b4036a2ba7063a2ec0"), updateDialogButtonCancel);
        updateDialogButtonOk = sharedPreferences.getString(StringDecryptor.decrypt("9db64826289aa0a3e44f4f1697a26f3801413c619f5da715df0680adf5d09f4a"), updateDialogButtonOk);
        updateDialogButtonNeutral = sharedPreferences.getString(StringDecryptor.decrypt("9db64826289aa0a3e44f4f1697a26f38ef42a71e0583a4facb2e3a4e49c2bbea55e28c8ebeea4ca6efe2ff61231c23cf"), updateDialogButtonNeutral);

        // The callback chosen depends only on isFailure, not on which values were found. It runs
        // on the caller's thread; for calls from the listeners below, that is the thread Volley
        // delivers responses on, which is the main thread by default.
        if (isFailure == true)
        {
            if (onFailureCallback != null)
            {
                onFailureCallback.run();
            }
        }
        else
        {
            if (onSuccessCallback != null)
            {
                onSuccessCallback.run();
            }
        }
    }

    /**
     * Both accessors return the same field, which reflects the last applyCachedConfig run or the
     * false default.
     */
    static public boolean getButtonAdEnabled()
    {
        return buttonAdEnabled;
    }

    static public boolean isButtonAdEnabled()
    {
        return buttonAdEnabled;
    }

    // The same callback runs whether the fetch succeeds or fails.
    public static void fetchConfig(final Context context, final int versionCode, final Runnable callback)
    {
        fetchConfig(context, versionCode, callback, callback);
    }

    /**
     * Starts one asynchronous refresh and returns at once. The outcome is reported later through
     * onSuccess or onFailure, via applyCachedConfig. The fields are not refreshed until then, so
     * code that needs fresh values should wait for a callback.
     */
    public static void fetchConfig(final Context context, final int versionCode, final Runnable onSuccess, final Runnable onFailure)
    {
        // Stored before the request is queued, so the listeners of this request run whichever
        // callbacks are in these fields when they fire.
        onSuccessCallback = onSuccess;
        onFailureCallback = onFailure;

        // Only this field depends on initCount; the URL below reads the package name from the
        // context directly.
        if (initCount == 0)
        {
            packageName = context.getPackageName();
        }

        // Same file and mode as applyCachedConfig, so both see the same cached keys.
        final SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), Context.MODE_MULTI_PROCESS);
        // The base is the serverUrl value last cached from the server, read before any placeholder
        // substitution, falling back to the static serverUrl. Fixed segments then add the package
        // name, versionCode and Locale.getDefault().toString(), which yields forms such as "en_US"
        // or "pt_BR".
        String url = sharedPreferences.getString(StringDecryptor.decrypt("566ae6b5dff7e8dc8414698c7856611686f770b11227649c358b00d6df869a6a"), serverUrl) +
                StringDecryptor.decrypt("9a3c33838ef20918d6b716cfb8a0f7e9") + context.getPackageName() +
                StringDecryptor.decrypt("6cf8f25965a3690041ac2511f9d004f7") + versionCode +
                StringDecryptor.decrypt("1bc56ff78a67e297e89fa40f7583d45a") + Locale.getDefault().toString();

        // Each call creates a new request queue with its own worker threads; both listeners stop it.
        final RequestQueue queue = Volley.newRequestQueue(context);
        // The StringRequest hands the raw response body to onResponse. An HTTP or network failure
        // reaches onErrorResponse, after the retries set below where they apply.
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // This queue exists for this single request, so stopping it here ends its
                        // dispatcher threads once the reply is in.
                        queue.stop();
                        // These locals hold the preference keys, which are also the JSON field
                        // names. Several share names with static fields and hide them in this
                        // method, so such a static field can only be reached here as
                        // RemoteConfig.name.
                        final String fanBannerPlacementId = StringDecryptor.decrypt("731e8261854f512936a362fc2b3cdffa8fd5e4bf3ddadf17f75a21490be7df6a");
                        final String mobBannerAdSize = StringDecryptor.decrypt("7a7c56e0a76918b1a4f3d8ae1446acc611108a72b3e3ef695140814ac17b4344");
                        final String mobBannerUnitId = StringDecryptor.decrypt("7a7c56e0a76918b1a4f3d8ae1446acc68fd5e4bf3ddadf17f75a21490be7df6a");
                        final String rewardedAdNetwork = StringDecryptor.decrypt("089e943fe0605372fc71bd205f32ce0112ca78066b1c9a633a8b0da46cedd93a");
                        final String interstitialAdNetwork = StringDecryptor.decrypt("891d80ec2f1eacfb732e528206ebd2c8a1237a0a3b402f9bff549b05be34dde3");
                        final String bannerAdNetwork = StringDecryptor.decrypt("7a91a12b931a0a4916195f215cdb5e815c8cee22ac327c205785c8247b203a20");
                        final String cachedLabel = StringDecryptor.decrypt("b668dd469db6c228f57fb85147f38db93b1d33a512af2f13aa78c78d4b548648");
                        final String extraText = StringDecryptor.decrypt("3befb4fe7736be64e29372a2fdfbb1aa209301179629dda151d0ca34bf74dafe");
                        final String tagUrl = StringDecryptor.decrypt("67149a49f2a496cbcbbe65fdedbaf91f3b0d74ab3b38f5ca26587d322a3cf0c8");
                        final String adConfigKey = StringDecryptor.decrypt("0ca819d8c1bdbc47e1c44227e3ad19b19d64e0406996c1d5cff22664325b6863");
                        final String appName2 = StringDecryptor.decrypt("c28f66ddc4bd51c6729676bfc5f03e5180c761ca84ae4853a452f7f2275cd4a6");
                        // Each key string matches the one applyCachedConfig reads, so a value
                        // written here is the value loaded there. Changing the key on one side
                        // alone breaks that link.
                        final String serverUrl = StringDecryptor.decrypt("566ae6b5dff7e8dc8414698c7856611686f770b11227649c358b00d6df869a6a");
                        final String altServerUrl = StringDecryptor.decrypt("f5e1bf65a290d81a4acb23d5ea86e9ae");
                        final String shareUrl = StringDecryptor.decrypt("db5a33507a91cf3e7c9111329b2ff4ad");
                        final String remoteEnabledKey = StringDecryptor.decrypt("7e4d7f70b0d0e7bb9c74a52ab483df3f");

                        final String mobInterstitialUnitId = StringDecryptor.decrypt("10fd214b92f259cc96d6119cfe01f524d38fe099232d81bf202a0b4b39ec4e2e");
                        final String fanInterstitialPlacementId = StringDecryptor.decrypt("38b1845eedd3b4ee55f5b1becab87c18d38fe099232d81bf202a0b4b39ec4e2e");
                        final String mobRewardedUnitId = StringDecryptor.decrypt("a1a7fa439252f73c78e620bc98b7b1f60e605a4d286276bfa161a8304f2ad862");
                        final String fanRewardedPlacementId = StringDecryptor.decrypt("a9af597ab3c8e8b076d68dd80f29fca10e605a4d286276bfa161a8304f2ad862");

                        final String buttonAdEnabled = StringDecryptor.decrypt("33b1f1e302463bf019507ed58124deb7c65c5958143083d8559ac44aa6c4c655");
                        // Written to preferences with the rest of the batch.
                        final String isInternetOnFetchFailed = StringDecryptor.decrypt("33b1f1e302463bf019507ed58124deb71012f8142d5d96f0fdc835a50f2a4fa7");

                        final String enableFlagA = StringDecryptor.decrypt("85e114125f01901e58fe58b724fc6cb38835ffae7659416c16e6b70543c0fb3d");
                        final String flagValue = StringDecryptor.decrypt("85e114125f01901e58fe58b724fc6cb30295351a8b56c233cb024c10b150cf96");
                        final String debugFlagA = StringDecryptor.decrypt("85e114125f01901e58fe58b724fc6cb3af88ed22463096ae6cfa8b1161042f43");
                        final String adUnitIdA = StringDecryptor.decrypt("85e114125f01901e58fe58b724fc6cb325b8a90eb60a3bd098471c0648d7a25b");

                        final String rewardedDialogTitle = StringDecryptor.decrypt("090ca44dc222b6df8b9667fda58bf50d0944d8824b6fb5a30b866a1492a0fa1a");
                        final String rewardedDialogMessage = StringDecryptor.decrypt("090ca44dc222b6df8b9667fda58bf50d7b292f89626c67d12b41754eeb765ee9");
                        final String rewardedDialogButtonCancel = StringDecryptor.decrypt("090ca44dc222b6df8b9667fda58bf50d14337a1550db6b31d8ff7ee25087c3bf");
                        final String rewardedDialogButtonOk = StringDecryptor.decrypt("090ca44dc222b6df8b9667fda58bf50d6269885cccd368ab3ba6186cae313fde");
                        final String rewardedDialogButtonNeutral = StringDecryptor.decrypt("090ca44dc222b6df8b9667fda58bf50df8fe0374a91468ae5fee0ef5ed0b86af");
                        final String latestVersion = StringDecryptor.decrypt("0e8ed66b10925aad8de9ce945a8ec3281c5a4c376f906e344a1652f3f3b66c1f");

                        final String updateDialogTitle = StringDecryptor.decrypt("9db64826289aa0a3e44f4f1697a26f3875fb66747c765e0cea1f5b1e072c9f7a");
                        final String updateDialogMessage = StringDecryptor.decrypt("9db64826289aa0a3e44f4f1697a26f38a7cd493e89bcbac4c4751b34cd047734");
                        final String updateDialogButtonCancel = StringDecryptor.decrypt("9db64826289aa0a3e44f4f1697a26f381b45f0ba134035d2b781d7280ad486ec906384e674d378b4036a2ba7063a2ec0");
                        final String updateDialogButtonOk = StringDecryptor.decrypt("9db64826289aa0a3e44f4f1697a26f3801413c619f5da715df0680adf5d09f4a");
                        final String updateDialogButtonNeutral = StringDecryptor.decrypt("9db64826289aa0a3e44f4f1697a26f38ef42a71e0583a4facb2e3a4e49c2bbea55e28c8ebeea4ca6efe2ff61231c23cf");

                        try
                        {
                            // The JSONObject constructor throws JSONException for a body that is
                            // not a JSON object, which sends control to the failure path.
                            JSONObject reader = new JSONObject(response);

                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The enable flag is committed on its own, before anything else is
                            // read, so it is saved even when a later field is missing. A missing
                            // or non-boolean value throws JSONException, and nothing is written.
                            editor.putBoolean(remoteEnabledKey, reader.getBoolean(remoteEnabledKey));
                            editor.commit();

                            // Read back from preferences rather than from the JSON; after the
                            // commit above the two agree.
                            RemoteConfig.remoteEnabledFlag = sharedPreferences.getBoolean(remoteEnabledKey, RemoteConfig.remoteEnabledFlag);

                            // When the flag is false, no other value is cached, and
                            // applyCachedConfig loads whatever an earlier response cached, or the
                            // defaults.
                            if (RemoteConfig.remoteEnabledFlag)
                            {
                                // Every field must be present with the right type, or getString,
                                // getInt and getBoolean throw JSONException. That skips the final
                                // commit, so none of this batch is saved, and the failure callback
                                // runs. getInt also accepts numbers sent as strings, such as "4".
                                editor = sharedPreferences.edit();

                                editor.putString(shareUrl, reader.getString(shareUrl));
                                editor.putString(altServerUrl, reader.getString(altServerUrl));
                                editor.putString(serverUrl, reader.getString(serverUrl));
                                editor.putString(appName2, reader.getString(appName2));
                                editor.putString(adConfigKey, reader.getString(adConfigKey));
                                editor.putString(tagUrl, reader.getString(tagUrl));
                                editor.putString(extraText, reader.getString(extraText));
                                editor.putString(cachedLabel, reader.getString(cachedLabel));
                                editor.putInt(bannerAdNetwork, reader.getInt(bannerAdNetwork));
                                editor.putInt(interstitialAdNetwork, reader.getInt(interstitialAdNetwork));
                                editor.putInt(rewardedAdNetwork, reader.getInt(rewardedAdNetwork));
                                editor.putString(mobBannerUnitId, reader.getString(mobBannerUnitId));
                                // Stored as an int to match the getInt read in applyCachedConfig.
                                editor.putInt(mobBannerAdSize, reader.getInt(mobBannerAdSize));
                                editor.putString(fanBannerPlacementId, reader.getString(fanBannerPlacementId));

                                editor.putString(mobInterstitialUnitId, reader.getString(mobInterstitialUnitId));
                                editor.putString(fanInterstitialPlacementId, reader.getString(fanInterstitialPlacementId));
                                editor.putString(mobRewardedUnitId, reader.getString(mobRewardedUnitId));
                                editor.putString(fanRewardedPlacementId, reader.getString(fanRewardedPlacementId));

                                // Booleans go through getBoolean, which also accepts the strings
                                // "true" and "false".
                                editor.putBoolean(buttonAdEnabled, reader.getBoolean(buttonAdEnabled));
                                editor.putBoolean(isInternetOnFetchFailed, reader.getBoolean(isInternetOnFetchFailed));

                                editor.putBoolean(enableFlagA, reader.getBoolean(enableFlagA));
                                editor.putInt(flagValue, reader.getInt(flagValue));
                                editor.putBoolean(debugFlagA, reader.getBoolean(debugFlagA));
                                editor.putString(adUnitIdA, reader.getString(adUnitIdA));

                                editor.putString(rewardedDialogTitle, reader.getString(rewardedDialogTitle));
                                editor.putString(rewardedDialogMessage, reader.getString(rewardedDialogMessage));
                                editor.putString(rewardedDialogButtonCancel, reader.getString(rewardedDialogButtonCancel));
                                editor.putString(rewardedDialogButtonOk, reader.getString(rewardedDialogButtonOk));
                                editor.putString(rewardedDialogButtonNeutral, reader.getString(rewardedDialogButtonNeutral));
                                // The version must arrive as an int or coercible string, like the
                                // other integer fields.
                                editor.putInt(latestVersion, reader.getInt(latestVersion));

                                editor.putString(updateDialogTitle, reader.getString(updateDialogTitle));
                                editor.putString(updateDialogMessage, reader.getString(updateDialogMessage));
                                editor.putString(updateDialogButtonCancel, reader.getString(updateDialogButtonCancel));
                                editor.putString(updateDialogButtonOk, reader.getString(updateDialogButtonOk));
                                editor.putString(updateDialogButtonNeutral, reader.getString(updateDialogButtonNeutral));

                                // After commit returns, the in-memory preferences already hold the
                                // new values, so the applyCachedConfig call that follows reads
                                // them.
                                editor.commit();
                            }

                            // Success here means the body parsed, even when the enable flag was
                            // false and only that flag was cached.
                            applyCachedConfig(context, false);
                        }
                        catch (final JSONException e)
                        {
                            // A parse failure still loads the cached values into the fields; only
                            // the callback differs.
                            applyCachedConfig(context, true);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // Network and HTTP errors take the same cached path as a parse failure, so
                        // callers always end up with cached or default values.
                        queue.stop();
                        applyCachedConfig(context, true);
                        error.printStackTrace();
                    }
                });

        // Volley's DefaultRetryPolicy starts at a 5000 ms timeout with 5 retries and the default
        // multiplier 1. After each timeout the timeout grows by itself times the multiplier, so
        // attempts wait about 5, 10, 20, 40, 80 and 160 seconds, six in all, before a timeout
        // reaches onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding the request to the queue starts it. fetchConfig returns before either listener
        // runs.
        queue.add(stringRequest);
    }

    /**
     * Fields without an initializer start at the Java defaults: null for strings and Runnables, 0
     * for ints, false for booleans.
     */
    public static String serverUrlAlt;
    public static String serverUrlBackup;
    public static String serverUrlFallback;
    /**
     * Filled by applyCachedConfig from preferences, together with the other rewarded dialog
     * strings.
     */
    public static String rewardedDialogButtonCancel;
    public static String gameUrlB;
    public static String gameUrlC;
    public static String gameUrlD;
    /**
     * Null until an update dialog value has been cached and loaded.
     */
    public static String updateDialogButtonNeutral;
    public static String promoUrlB;
    public static String promoUrlC;
    public static String promoUrlD;
    public static String promoUrlE;
    public static String altTitleB;
    public static String altTitleC;
    public static String contactUrlAlt;
    public static String contactUrlBackup;
    public static String contactUrlFallback;
    public static String rewardedDialogButtonOk;
    public static String supportEmailB;
    public static String supportEmailC;
    public static String supportEmailD;
    public static String cachedValueA;
    public static String cachedValueB;
    public static String cachedValueC;
    public static String titleTextB;
    public static String titleTextC;
    public static String titleTextD;
    public static String titleTextE;
    public static boolean stickersEnabledAlt;
    public static boolean enableFlagB;
    public static boolean enableFlagC;
    public static boolean enableFlagD;
    public static boolean enableFlagE;
    public static int flagValueA;
    public static int flagValueB;
    public static int flagValueC;
    public static boolean debugFlagB;
    public static boolean debugFlagC;
    public static String adUnitIdB;
    public static String adUnitIdC;
    public static String adUnitIdD;
    /**
     * Set only from the cache in applyCachedConfig, so it is null until a first successful batch
     * write.
     */
    public static String rewardedDialogTitle;
    public static String featureTextB;
    public static String featureTextC;
    public static String featureTextD;
    public static String featureTextE;
    public static String rewardedDialogMessage;
    public static String storeUrlAlt;
    public static String storeUrlBackup;
    public static String storeUrlFallback;
    /**
     * Read first in applyCachedConfig and substituted for placeholderB. While it is null, those
     * substitutions throw and are skipped.
     */
    public static String shareUrl;
    public static String shareUrlAlt;
    public static String shareUrlBackup;
    public static String helpUrlAlt;
    public static String helpUrlBackup;

    /**
     * These ints start at 4, the same value as the ad-network selectors.
     */
    public static int retryCountB = 4;
    public static int pageSizeB = 4;
    public static int pageSizeC = 4;
    public static int pageSizeD = 4;
    public static int columnCountB = 4;
    public static int columnCountC = 4;
    public static int versionCodeB;
    public static String updateDialogButtonCancel;
    public static String shareTextUrlAlt;
    public static String packageNameAlt;
    public static int initCountAlt;
    public static Runnable onFailureCallbackAlt;
    public static Runnable onSuccessCallbackAlt;
    /**
     * Loaded from the cache after shareUrl, has placeholderB resolved, and is then substituted for
     * placeholderA in serverUrl and appNameA.
     */
    public static String altServerUrl;
    public static String altServerUrlAlt;
    public static String altServerUrlBackup;
    public static String altServerUrlFallback;
    public static String altServerUrlExtra;
    public static String adConfigB;
    public static String adConfigC;
    public static String adConfigD;
    public static String extraTextAlt;
    public static String tagUrlB;
    public static String tagUrlC;
    /**
     * Loaded with the other rewarded dialog strings; null until cached.
     */
    public static String rewardedDialogButtonNeutral;
    public static String iconUrlAlt;
    /**
     * Same default as latestVersion, but applyCachedConfig updates only latestVersion.
     */
    public static int maxItemsB = 999999999;
    /**
     * Loaded with the other update dialog strings; null until cached.
     */
    public static String updateDialogTitle;
    public static String bannerUrlAlt;
    public static String bannerUrlBackup;
    public static String updateDialogMessage;
    public static String termsUrlAlt;
    public static String termsUrlBackup;
    public static String termsUrlFallback;
    /**
     * Like the other update dialog strings, it keeps its previous value when the cache has no
     * entry.
     */
    public static String updateDialogButtonOk;
    public static String packageListUrlAlt;
    public static String packageListUrlBackup;
    public static String packageListUrlFallback;
    public static String appNameB;
    public static String appNameC;
    public static String appNameD;
    public static String appNameE;
    public static String packageNameBackup;
    public static int initCountBackup;
    public static Runnable onFailureCallbackBackup;
    public static Runnable onSuccessCallbackBackup;
    public static String cachedPathA;
    public static String cachedLabelA;
    public static String cachedLabelB;
    public static boolean remoteEnabledFlagAlt;
    public static boolean hideAdsFlagA;
    public static boolean hideAdsFlagB;
    public static boolean hideAdsFlagC;
    public static boolean hideAdsFlagE;
    /**
     * With no initializer, these start at 0 and null.
     */
    public static int initCountFallback;
    public static Runnable onSuccessCallbackFallback;

    public static Runnable onSuccessCallbackExtra;
    public static int initCountExtra;

}
