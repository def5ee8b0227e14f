/*
 * Holds a sticker pack's metadata and sticker list, and passes it between components as a
 * Parcelable. The package constructor sets the final metadata fields. The store links, the
 * whitelist flag and the stickers are set later through setters, and setStickers also recomputes
 * totalSize. writeToParcel and the private Parcel constructor must handle the same fields in the
 * same order and with the same types. CREATOR rebuilds each instance through that constructor.
 */
package rendaria.paschoal.stickers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

class StickerPack3 implements Parcelable {
    final String identifier;
    final boolean isAnimated;
    final String packId;
    final String packName;
    final String publisher;
    String packIdAlt1;
    String packIdAlt2;
    String packIdAlt3;
    String packIdAlt4;
    String publisherAlt1;
    String publisherAlt2;
    String publisherAlt3;
    String publisherAlt4;
    boolean isAnimatedAlt1;
    boolean isAnimatedAlt2;
    boolean isAnimatedAlt3;
    String identifierAlt1;
    String identifierAlt2;
    String identifierAlt3;
    String identifierAlt4;
    final String iconUrl;
    final String license;
    final String privacyPolicy;
    final String website;
    final String email;
    String iosAppStoreLinkAlt;
    String androidPlayStoreLinkAlt1;
    String iconUrlAlt;
    String licenseAlt1;
    String licenseAlt2;
    String licenseAlt3;
    String privacyPolicyAlt1;
    String privacyPolicyAlt2;
    String websiteAlt1;
    String websiteAlt2;
    String websiteAlt3;
    String emailAlt;
    String packNameAlt1;
    String packNameAlt2;
    String packNameAlt3;
    private boolean isWhitelistedAlt1;
    private List stickersAlt1;
    private long totalSizeAlt;
    private List stickersAlt2;
    private List stickersAlt3;
    private List<Sticker> stickersAlt4;
    private List stickers;
    private long totalSize;
    String androidPlayStoreLink;
    String iosAppStoreLink;
    private boolean isWhitelisted;
    public static final Parcelable.Creator CREATOR_ALT1 = null;


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each boolean comes back
     * from a single byte, and any non-zero byte means true.
     */
    private StickerPack3(Parcel parcel) {
        this.packId = parcel.readString();
        this.packName = parcel.readString();
        this.publisher = parcel.readString();
        this.iconUrl = parcel.readString();
        this.license = parcel.readString();
        this.privacyPolicy = parcel.readString();
        this.website = parcel.readString();
        this.email = parcel.readString();
        this.iosAppStoreLink = parcel.readString();
        // Pairs with writeTypedList below. Both sides must use Sticker's element format.
        this.stickers = parcel.createTypedArrayList(Sticker.CREATOR);
        // totalSize is restored as stored, not summed again from the stickers just read.
        this.totalSize = parcel.readLong();
        this.androidPlayStoreLink = parcel.readString();
        this.isWhitelisted = parcel.readByte() != 0;
        this.identifier = parcel.readString();
        this.isAnimated = parcel.readByte() != 0;
    }

    /**
     * stickers stays null and totalSize stays 0 until setStickers is called. The store links and
     * the whitelist flag keep their defaults until their setters run.
     */
    StickerPack3(String packId, String packName, String publisher, String iconUrl, String license, String privacyPolicy, String website, String email, String identifier, boolean isAnimated) {
        this.packId = packId;
        this.packName = packName;
        this.publisher = publisher;
        this.iconUrl = iconUrl;
        this.license = license;
        this.privacyPolicy = privacyPolicy;
        this.website = website;
        this.email = email;
        this.identifier = identifier;
        this.isAnimated = isAnimated;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    boolean getIsWhitelisted() {
        return this.isWhitelisted;
    }

    /**
     * Returns the held list itself, so callers share it with this pack. Changes made through it do
     * not update totalSize.
     */
    List<Sticker> getStickers() {
        return this.stickers;
    }

    long getTotalSize() {
        return this.totalSize;
    }

    void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    void setIosAppStoreLink(String iosAppStoreLink) {
        this.iosAppStoreLink = iosAppStoreLink;
    }

    void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }

    /**
     * The total is reset and summed again, so it always matches the list passed most recently. For
     * example, stickers of sizes 100 and 250 give 350. A null list throws NullPointerException
     * after the field has already been replaced and the total zeroed.
     */
    void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
        this.totalSize = 0L;

        for (Sticker sticker : stickers) {
            this.totalSize += sticker.size;
        }

    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order of fields here defines the parcel format. A new field has to be added at the
        // same position in the Parcel constructor.
        parcel.writeString(this.packId);
        parcel.writeString(this.packName);
        parcel.writeString(this.publisher);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.license);
        parcel.writeString(this.privacyPolicy);
        parcel.writeString(this.website);
        parcel.writeString(this.email);
        parcel.writeString(this.iosAppStoreLink);
        // A null list is written as a marker that createTypedArrayList reads back as null.
        parcel.writeTypedList(this.stickers);
        parcel.writeLong(this.totalSize);
        parcel.writeString(this.androidPlayStoreLink);
        // Each boolean is written as the byte 1 or 0, matching readByte() != 0 on the read side.
        parcel.writeByte((byte) (this.isWhitelisted ? 1 : 0));
        parcel.writeString(this.identifier);
        parcel.writeByte((byte) (this.isAnimated ? 1 : 0));
    }

    public static final Creator<StickerPack3> CREATOR_ALT2 = null;
    public static final Creator CREATOR_ALT3 = null;
    /**
     * CREATOR is the field the Parcelable machinery looks up by name, and the static block assigns
     * it once.
     */
    public static final Creator CREATOR;
    public static final Creator CREATOR_ALT4 = null;

    static {

        CREATOR = new Creator<StickerPack3>() {
            @Override
            public StickerPack3 createFromParcel(Parcel parcel) {
                return new StickerPack3(parcel);
            }

            @Override
            public StickerPack3[] newArray(int size) {
                // Returns an array of the requested size, filled with nulls for the caller to
                // fill.
                return new StickerPack3[size];
            }
        };


    }
}
