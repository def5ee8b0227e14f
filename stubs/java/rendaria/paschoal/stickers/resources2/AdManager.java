// Stand-in (stubs/) for the house-ad client: no ad server, so it never has an ad to show. Only the members the ads library calls.
package rendaria.paschoal.stickers.resources2;

public class AdManager {
    public static String appId;
    public static String appKey;
    public static AdBannerView currentAd;

    public static void setAppCredentials(String appId, String packageName) {
        AdManager.appId = appId;
        AdManager.appKey = packageName;
    }
}
