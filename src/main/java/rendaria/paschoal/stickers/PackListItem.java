/*
 * Holds one entry of the pack list as read-only values. The values are filled once from a JSON
 * object that StickerPackListActivity.loadList gets from the pack server, and the getters only
 * return the stored fields.
 */
package rendaria.paschoal.stickers;

import org.json.JSONObject;

/**
 * One row of the pack list, read from an item of the pack server's list.
 */
public class PackListItem {
    private final String title;
    private final String description;
    private final String thumbnail;
    private final boolean ad;
    private final int targetType;
    private final String target;
    private final boolean rwIgnore;
    private final boolean interstitialIgnore;
    private final boolean bannerIgnore;
    private final String adPlacements;

    public PackListItem(JSONObject json) {
        // A missing title, description or target becomes an empty string.
        title = json.optString("title");
        description = json.optString("description");
        // A missing thumbnail or adPlacements becomes null instead, so callers must check these
        // two for null.
        thumbnail = json.optString("thumbnail", null);
        // A missing flag reads as false, and a missing targetType reads as 0.
        ad = json.optBoolean("ad");
        targetType = json.optInt("targetType");
        target = json.optString("target");
        rwIgnore = json.optBoolean("rwIgnore");
        interstitialIgnore = json.optBoolean("interstitialIgnore");
        bannerIgnore = json.optBoolean("bannerIgnore");
        adPlacements = json.optString("adPlacements", null);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public boolean getAd() {
        return ad;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTarget() {
        return target;
    }

    public boolean getRwIgnore() {
        return rwIgnore;
    }

    public boolean getInterstitialIgnore() {
        return interstitialIgnore;
    }

    public boolean getBannerIgnore() {
        return bannerIgnore;
    }

    public String getAdPlacements() {
        return adPlacements;
    }
}
