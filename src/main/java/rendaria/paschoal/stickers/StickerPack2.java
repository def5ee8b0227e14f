package rendaria.paschoal.stickers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One sticker of a StickerPack3: its file name in the pack folder, its emojis and its file size.
 */
class StickerPack2 implements Parcelable {
    final String imageFileName;
    final List<String> emojis;
    long size;

    StickerPack2(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    private StickerPack2(Parcel parcel) {
        this.imageFileName = parcel.readString();
        this.emojis = parcel.createStringArrayList();
        this.size = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.imageFileName);
        parcel.writeStringList(this.emojis);
        parcel.writeLong(this.size);
    }

    public static final Creator<StickerPack2> CREATOR = new Creator<StickerPack2>() {
        @Override
        public StickerPack2 createFromParcel(Parcel parcel) {
            return new StickerPack2(parcel);
        }

        @Override
        public StickerPack2[] newArray(int size) {
            return new StickerPack2[size];
        }
    };
}
