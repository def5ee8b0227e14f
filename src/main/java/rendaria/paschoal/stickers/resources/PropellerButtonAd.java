/*
 * Static helpers pass through to AdBannerView's shared preference-backed values and to AdManager's
 * credentials. An instance builds a PropellerAdView around a button object. Callers call
 * setButton(), then init() with an app id and package, then getButtonAd() to place the view.
 * Static state such as prefs and refreshTask lives in AdBannerView, so every instance shares it.
 */
package rendaria.paschoal.stickers.resources;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;

import rendaria.paschoal.stickers.resources2.PropellerAdView;
import rendaria.paschoal.stickers.resources2.AdBannerView;
import rendaria.paschoal.stickers.resources2.AdManager;

public class PropellerButtonAd {
    private Context context;

    /**
     * Passed to PropellerAdView in init(), so setButton() must come before init() to take effect.
     */
    private Object button;

    private PropellerAdView banner;

    private String appId;
    private String packageName;
    private Object buttonAlt;
    private Context contextAlt;
    private String appIdAlt;
    private String packageNameAlt;
    private Context contextExtra;
    private String packageNameExtra;
    private PropellerAdView bannerExtra;
    private Context contextThird;
    private String packageNameThird;
    private PropellerAdView bannerThird;
    private PropellerAdView bannerAlt;

    public PropellerButtonAd(Context context) {
        this.context = context;
    }

    public static long getLoadTime() {
        return AdBannerView.loadLastLaunchTime();
    }

    public static void setLoadTime(long time) {
        AdBannerView.saveLastLaunchTime(time);
    }

    /**
     * Preferences are opened only if none are open yet, and are then reused by AdBannerView.
     */
    public static void initialize(Context context) {
        if (getPreferences()==null) openPreferences(context);
        AdBannerView.initialize(context);
    }

    public static void setLastShown(long time) {
        AdBannerView.saveStartTime(time);
    }

    public static void setAdsDisabled(Context c) {
        if (getPreferences()==null) openPreferences(c);
        AdBannerView.refreshTiming(false);
    }

    public static SharedPreferences openPreferences(Context context) {
        // The handle is stored in AdBannerView's static field, which getPreferences() returns
        // afterward.
        AdBannerView.prefs = context.getSharedPreferences(AdBannerView.prefsName, Context.MODE_MULTI_PROCESS);
        return AdBannerView.prefs;
    }

    public static long getRequestCount() {
        // Reads loadStartTime(), the same value getLastShown() returns.
        return AdBannerView.loadStartTime();
    }

    public static void setRequestCount(long count) {
        AdBannerView.saveIntervalSeconds(count);
    }

    public static void resetCounter() {
        AdBannerView.updateElapsed();
    }

    public static void resetCounter(long elapsedTime) {
        AdBannerView.updateElapsed(elapsedTime);
    }

    public static WebView getWebView() {
        // Null when AdManager has no current ad.
        return (AdManager.currentAd!=null)? AdManager.currentAd.webView : null;
    }

    public static long getDisplayCount() {
        return AdBannerView.loadElapsed();
    }

    public PropellerButtonAd init(String appId, String packageName) {
        this.appId        = appId;
        this.packageName  = packageName;

        // Credentials are set globally before the view is built, so the view created next uses
        // them.
        AdManager.setAppCredentials(this.appId, this.packageName);
        banner = new PropellerAdView(context).setButton(button).init();

        if (getPreferences()==null) PropellerButtonAd.openPreferences(context);

        return this;
    }

    public static void loadIfAllowed() {
        // Both RemoteConfig checks must be true before the cached ad is destroyed.
        if (RemoteConfig.isButtonAdEnabled() && RemoteConfig.getButtonAdEnabled()){
            PropellerAdView.destroyCachedAd();
        }
    }

    public static void destroyAdSafely(PropellerButtonAd ad) {
        if (RemoteConfig.isButtonAdEnabled() && RemoteConfig.getButtonAdEnabled() && ad!=null) {
            try {
                // Exceptions are swallowed, including the one raised when init() never created the
                // banner.
                ad.destroyAd();
            } catch (Exception ignored) {
            }
        }
    }

    public PropellerButtonAd setButton(Object buttonAd) {
        button = buttonAd;

        return this;
    }

    public PropellerButtonAd destroyAd() {
        // banner is null until init(), so calling this earlier throws.
        banner.destroyAd();

        return this;
    }

    //listeners
    public static void setOnAdClosed(Runnable runnable) {
        // Stored in one static field, so the last caller's runnable replaces any earlier one for
        // every instance.
        AdBannerView.refreshTask = runnable;
    }

    public static Runnable getOnAdClosed() {
        return AdBannerView.refreshTask;
    }

    public ViewGroup getButtonAd() {
        // Needs init() first, because banner supplies the view.
        ViewGroup viewGroup = banner.getPropellerButton();

        return viewGroup;
    }

    public static long getLastShown() {
        return AdBannerView.loadStartTime();
    }

    public static SharedPreferences getPreferences() {
        return AdBannerView.prefs;
    }

}
