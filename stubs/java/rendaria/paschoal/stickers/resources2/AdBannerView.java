// Stand-in (stubs/) for the house-ad client: no ad server, so it never has an ad to show. Only the members the ads library calls.
package rendaria.paschoal.stickers.resources2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

/**
 * An ad view holding the web view an ad would be shown in, which callers size as a RelativeLayout
 * child. Its statics keep the ad timing values in its shared preferences.
 */
public class AdBannerView extends RelativeLayout {
    public static SharedPreferences prefs;
    public static String prefsName = "ad_banner_view";
    public static Runnable refreshTask;

    public WebView webView;
    public boolean redirectedToApp;

    public AdBannerView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView);
    }

    /** With no ad to show, a full-screen ad looks the same as a banner. */
    public void isInterstitial(boolean interstitial) {
    }

    public void init(String appId, String appKey) {
        AdManager.currentAd = this;
    }

    /** The close button starts invisible; with no ad to wait for, it is shown at once. */
    public void setDialogFragment(DialogFragment fragment, View closeButton) {
        closeButton.setVisibility(View.VISIBLE);
    }

    public static void initialize(Context context) {
        if (prefs == null) prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private static void save(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public static long loadLastLaunchTime() {
        return prefs.getLong("last_launch_time", 0);
    }

    public static void saveLastLaunchTime(long time) {
        save("last_launch_time", time);
    }

    public static long loadStartTime() {
        return prefs.getLong("start_time", 0);
    }

    public static void saveStartTime(long time) {
        save("start_time", time);
    }

    public static long loadIntervalSeconds() {
        return prefs.getLong("interval_seconds", 0);
    }

    public static void saveIntervalSeconds(long seconds) {
        save("interval_seconds", seconds);
    }

    public static long loadElapsed() {
        return prefs.getLong("elapsed", 0);
    }

    public static void updateElapsed(long elapsed) {
        save("elapsed", elapsed);
    }

    /** The time since the saved start time. */
    public static void updateElapsed() {
        updateElapsed(System.currentTimeMillis() - loadStartTime());
    }

    public static void refreshTiming(boolean enabled) {
        prefs.edit().putBoolean("refresh", enabled).commit();
    }
}
