/*
 * Builds the "shapes" pack through StickerPackBuilder and takes the provider authority from the
 * add request sent to WhatsApp. It then queries the content provider under that authority for all
 * pack metadata, one pack's metadata, the sticker list and a sticker file. The served bytes must
 * equal the source PNG in the stub server's data. A name the pack does not list must raise
 * FileNotFoundException.
 */
package rendaria.paschoal.stickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import com.selvarel.StringDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    /** Queries the provider as WhatsApp does, at the authority that the add request names. */
    @Test
    public void servesTheBuiltPackToWhatsApp() throws Exception {
        StickerPackActivity screen = PackScreenTest.openPack("shapes", true);
        new StickerPackBuilder(screen, "shapes", "shapes").setPackTitle("Shapes").setFileUrlList(screen.fileUrls, screen.fileLabels).startDownload();
        // The authority is read from the add request's extra, so the test hard-codes none.
        String authority = AppTestSupport.awaitAddRequest(screen).getStringExtra(WhatsAppStickerHelper.EXTRA_STICKER_PACK_AUTHORITY);
        ContentResolver resolver = screen.getContentResolver();
        Uri base = Uri.parse("content://" + authority);

        try (Cursor packs = resolver.query(Uri.withAppendedPath(base, "metadata"), null, null, null, null)) {
            // The pack, then the fixed entry that the builder always appends.
            assertEquals(2, packs.getCount());
            packs.moveToFirst();
            assertEquals("shapes", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_identifier")));
            assertEquals("Shapes", packs.getString(packs.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals(StringDecryptor.decrypt("ed6877dbe78016855000d287bda17f7c"), packs.getString(packs.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        // A pack id other than "shapes" gives an empty cursor rather than an error.
        try (Cursor none = resolver.query(Uri.withAppendedPath(base, "metadata/other"), null, null, null, null)) {
            assertEquals(0, none.getCount());
        }
        String sticker;
        try (Cursor stickers = resolver.query(Uri.withAppendedPath(base, "stickers/shapes"), null, null, null, null)) {
            assertEquals(3, stickers.getCount());
            stickers.moveToFirst();
            sticker = stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name"));
            // Served sticker names contain a decrypted marker string, which the next block strips
            // to find the source file.
            assertTrue(sticker.contains(StringDecryptor.decrypt("bfa17572b3206b230677c9a830886558")));
        }
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(Uri.withAppendedPath(base, "stickers_asset/shapes/" + sticker), "r");
             InputStream in = file.createInputStream()) {
            // Removing the marker leaves the file's stem, which maps back to
            // packs/shapes/<stem>.png in the stub data.
            String stem = sticker.replace(StringDecryptor.decrypt("bfa17572b3206b230677c9a830886558"), "");
            assertArrayEquals(Files.readAllBytes(StubServer.DATA.resolve("packs/shapes/" + stem + ".png")), in.readAllBytes());
        }
        // Only names listed by the pack are served; "unlisted" must fail to open.
        try {
            resolver.openAssetFileDescriptor(Uri.withAppendedPath(base, "stickers_asset/shapes/unlisted"), "r");
            fail("a file the pack does not list was served");
        } catch (FileNotFoundException expected) {
        }
    }
}
