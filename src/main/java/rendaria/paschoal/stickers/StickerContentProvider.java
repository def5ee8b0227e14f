/*
 * Exposes the downloaded sticker packs to WhatsApp as a content provider. The pack data comes from
 * the contents JSON file under the external files dir. It is read into the packs list on the first
 * query or file open that finds the list empty. query answers with MatrixCursors built from that
 * list, and openAssetFile opens a listed file read-only from the pack's folder. getType, insert,
 * delete and update do nothing.
 */
package rendaria.paschoal.stickers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.selvarel.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the packs that StickerPackBuilder writes to WhatsApp, by WhatsApp's sticker provider
 * contract: metadata/ (all packs), metadata/ID (one pack), stickers/ID (its stickers) and
 * stickers_asset/ID/FILE (a sticker or tray file).
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * The folder, under the app's external files dir, that holds each pack's folder and the
     * contents file.
     */
    public static String baseDir = "stickers";

    /**
     * packCursor fills these columns by position. image_data_version comes from identifier,
     * whatsapp_will_not_cache_stickers from isAnimated as 1 or 0, and animated_sticker_pack is
     * always 0.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};
    /**
     * sticker_emoji holds the sticker's emojis joined with commas.
     */
    private static final String[] STICKER_COLUMNS = {"sticker_file_name", "sticker_emoji"};

    /**
     * Replaced as a whole by readContentFile. While this list is empty, every query and open reads
     * the file again.
     */
    private List<StickerPack3> packs = new ArrayList<>();

    @Override
    public boolean onCreate() {
        // Nothing is loaded here. The first query or open reads the file, so packs written after
        // the provider starts are still seen as long as the list was empty.
        return true;
    }

    /**
     * Reads the contents file that StickerPackBuilder.generateContentsJsonFile writes. An entry that
     * does not parse is left out; a missing file leaves no packs.
     */
    public void readContentFile(Context context) {
        // Entries collect in a local list that is assigned at the end. A failure therefore leaves
        // the entries parsed so far, never a mix with the old list.
        List<StickerPack3> read = new ArrayList<>();
        try {
            File file = new File(context.getExternalFilesDir(null), baseDir + StringDecryptor.decrypt("099b8c1268ccae59cc24901610830ea9"));
            // Reads the whole file as UTF-8; a missing file throws and is caught below, leaving no
            // packs.
            JSONObject contents = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONArray array = contents.getJSONArray(StringDecryptor.decrypt("cf4fc214963bcd3c5adc9621679b8772"));
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject json = array.getJSONObject(i);
                    // The image data version travels in identifier and the avoid-cache flag in
                    // isAnimated, the last two places of StickerPack3's parcel.
                    StickerPack3 pack = new StickerPack3(json.getString(StringDecryptor.decrypt("ea2f9042fd3bc1d12c37eac2799268f7")),
                            json.getString(StringDecryptor.decrypt("33a531aef1191191aa3dc0a4ee7bf7eb")),
                            json.getString(StringDecryptor.decrypt("9e5f1090c084723c383204c5de801669")),
                            json.getString(StringDecryptor.decrypt("0e400690aef38f1df09b8bcd85978617")),
                            json.optString(StringDecryptor.decrypt("7f3589d580853223f57d7f754cada65ce5719580e2e1e0f9af5870023bf1b9d7")),
                            json.optString(StringDecryptor.decrypt("f355e229e06e205e028223ea731fb79468a768a791159ee1e37310be57335a2c")),
                            json.optString(StringDecryptor.decrypt("36c507e4b7376b548672bea43e26876e6836ca94ed59bc27df4903e7c5e56ecb")),
                            json.optString(StringDecryptor.decrypt("2bc1aa3e48eaaef616f7167e09c3d7f0")),
                            String.valueOf(json.getInt(StringDecryptor.decrypt("e39352c11c9b1084eabbdd924e509e678057ddff27c07b17d14ac58347261838"))),
                            json.optBoolean(StringDecryptor.decrypt("f2ebaf32b11cd5ab35e887ea4b5723df")));
                    // Both store links come from the top level of the contents object, not from
                    // the pack entry, so every pack gets the same links.
                    pack.setAndroidPlayStoreLink(contents.optString(StringDecryptor.decrypt("0f0c55c08eef0445a871178ccebe9e28ede3aa2450ac60eb68f7228fce1c391c")));
                    pack.setIosAppStoreLink(contents.optString(StringDecryptor.decrypt("ec9a5cecf7f1c6aa8880af0fddb5fc7e6c5935af06335ea682770993cf5aa01e")));
                    List<Sticker> stickers = new ArrayList<>();
                    JSONArray stickerArray = json.getJSONArray(StringDecryptor.decrypt("4d6b35787dfd40f8fa7cb1a829b2b43c"));
                    for (int j = 0; j < stickerArray.length(); j++) {
                        // Each sticker gets an empty emoji list, so the stickers cursor reports an
                        // empty emoji string for it.
                        Sticker sticker = new Sticker(stickerArray.getJSONObject(j).getString(StringDecryptor.decrypt("5ba884ee5e14ee008b620e8081112dd8")), new ArrayList<>());
                        // File.length() returns 0 for a missing file, so a missing sticker gives
                        // size 0 instead of an error.
                        sticker.size = packFile(context, pack.packId, sticker.imageFileName).length();
                        stickers.add(sticker);
                    }
                    pack.setStickers(stickers);
                    read.add(pack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after the outer catch, so a missing or unreadable file leaves packs empty.
        packs = read;
    }

    private static File packFile(Context context, String packId, String fileName) {
        // The folder is baseDir joined with a fixed piece and the pack id; AddPackTest.packFolder
        // builds the same path.
        return new File(new File(context.getExternalFilesDir(null), baseDir + StringDecryptor.decrypt("5ccce2fafb83276830a5b447d6a00e6b") + packId), fileName);
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (packs.isEmpty()) {
            readContentFile(getContext());
        }
        // Only the path segments are checked, not the authority. For example, metadata/shapes has
        // two segments and returns the row for pack "shapes", or an empty cursor if there is no
        // such pack.
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 1 && segments.get(0).equals("metadata")) {
            return packCursor(null);
        } else if (segments.size() == 2 && segments.get(0).equals("metadata")) {
            return packCursor(segments.get(1));
        } else if (segments.size() == 2 && segments.get(0).equals("stickers")) {
            MatrixCursor cursor = new MatrixCursor(STICKER_COLUMNS);
            for (StickerPack3 pack : packs) {
                // An unknown pack id gives an empty cursor rather than an error.
                if (pack.packId.equals(segments.get(1))) {
                    for (Sticker sticker : pack.getStickers()) {
                        cursor.addRow(new Object[]{sticker.imageFileName, String.join(",", sticker.emojis)});
                    }
                }
            }
            return cursor;
        }
        // Any other path shape, such as stickers/ID/extra, throws.
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /** All packs, or only the pack with this identifier. */
    private Cursor packCursor(String packId) {
        MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
        for (StickerPack3 pack : packs) {
            // A null packId matches every pack.
            if (packId == null || pack.packId.equals(packId)) {
                cursor.addRow(new Object[]{pack.packId, pack.packName, pack.publisher, pack.iconUrl,
                        pack.androidPlayStoreLink, pack.iosAppStoreLink, pack.email, pack.website,
                        pack.privacyPolicy, pack.license, pack.identifier, pack.isAnimated ? 1 : 0, 0});
            }
        }
        return cursor;
    }

    /** Opens a pack's tray file or one of its stickers; no other file is served. */
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        if (packs.isEmpty()) {
            readContentFile(getContext());
        }
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 3 && segments.get(0).equals("stickers_asset")) {
            for (StickerPack3 pack : packs) {
                if (pack.packId.equals(segments.get(1))) {
                    // The requested name must equal the pack's iconUrl or one of its sticker file
                    // names. Any other name, including one with path parts, ends in
                    // FileNotFoundException.
                    boolean listed = pack.iconUrl.equals(segments.get(2));
                    for (Sticker sticker : pack.getStickers()) {
                        listed |= sticker.imageFileName.equals(segments.get(2));
                    }
                    if (listed) {
                        File file = packFile(getContext(), pack.packId, segments.get(2));
                        // Opens read-only from offset 0 with unknown length, so the whole file is
                        // served. A listed but missing file makes ParcelFileDescriptor.open throw
                        // FileNotFoundException.
                        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
                    }
                }
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
