/*
 * Carries one sticker's file name, emojis and size, and writes and reads them through a Parcel in
 * that same order.
 */
package rendaria.paschoal.stickers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One sticker of a StickerPack3: its file name in the pack folder, its emojis and its file size.
 */
class Sticker implements Parcelable {
    final String imageFileName;
    final List<String> emojis;
    /**
     * Left at 0 by the public constructor; StickerContentProvider.readContentFile sets it from the
     * file on disk.
     */
    long size;

    Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    private Sticker(Parcel parcel) {
        this.imageFileName = parcel.readString();
        // Reads the fields in the same order writeToParcel writes them: name, emojis, size.
        // Changing one side without the other corrupts the values read back.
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

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel parcel) {
            return new Sticker(parcel);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
}
