/*
 * Checks two parts of pack data handling under Robolectric. The first test checks FileChecksum's
 * MD5 helpers against files in the stub server's data folder, using StubServer.md5 as the
 * reference digest. The second test fills every field of a StickerPack3, writes it to an Android
 * Parcel, rewinds the parcel and rebuilds the pack through CREATOR.
 */
package rendaria.paschoal.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PackDataTest {
    @Test
    public void aChecksumMatchesOnlyItsOwnFile() throws Exception {
        File sticker = StubServer.DATA.resolve("packs/shapes/1.png").toFile();
        String md5 = StubServer.md5(sticker.toPath());

        assertEquals(md5, FileChecksum.computeChecksum(sticker));
        // The uppercased digest still matches, so the comparison ignores hex case. The lines after
        // cover another file, an empty expected digest and a file that does not exist, and each
        // must give false rather than throw.
        assertTrue(FileChecksum.matchesChecksum(md5.toUpperCase(), sticker));
        assertFalse(FileChecksum.matchesChecksum(md5, StubServer.DATA.resolve("packs/shapes/2.png").toFile()));
        assertFalse(FileChecksum.matchesChecksum("", sticker));
        assertFalse(FileChecksum.matchesChecksum(md5, new File(sticker.getParentFile(), "missing.png")));
    }

    @Test
    public void aPackKeepsItsFieldsInOrderThroughAParcel() {
        Sticker first = new Sticker("1.webp", Arrays.asList("a", "b"));
        first.size = 1200;
        Sticker second = new Sticker("2.webp", Collections.emptyList());
        second.size = 800;
        StickerPack3 pack = new StickerPack3("id", "name", "publisher", "tray", "license", "privacy", "website", "email", "3", true);
        pack.setStickers(Arrays.asList(first, second));
        pack.setAndroidPlayStoreLink("play");
        pack.setIosAppStoreLink("ios");
        pack.setIsWhitelisted(true);

        Parcel parcel = Parcel.obtain();
        pack.writeToParcel(parcel, 0);
        // writeToParcel leaves the read position at the end of the written data, so without
        // rewinding to 0 createFromParcel would read nothing useful.
        parcel.setDataPosition(0);
        StickerPack3 copy = (StickerPack3) StickerPack3.CREATOR.createFromParcel(parcel);

        // The expected order is the field order shown, not the constructor's: the setter values
        // "ios" and "play" sit before identifier, which takes the constructor's "3", while its
        // final true lands in isAnimated.
        assertEquals(Arrays.asList("id", "name", "publisher", "tray", "license", "privacy", "website", "email", "ios", "play", "3"),
                Arrays.asList(copy.packId, copy.packName, copy.publisher, copy.iconUrl, copy.license, copy.privacyPolicy,
                        copy.website, copy.email, copy.iosAppStoreLink, copy.androidPlayStoreLink, copy.identifier));
        assertTrue(copy.getIsWhitelisted());
        assertTrue(copy.isAnimated);
        // 2000 equals the two sticker sizes set above, 1200 + 800, so the restored total agrees
        // with the restored stickers.
        assertEquals(2000, copy.getTotalSize());
        assertEquals("2.webp", copy.getStickers().get(1).imageFileName);
        assertEquals(Arrays.asList("a", "b"), copy.getStickers().get(0).emojis);
        assertEquals(800, copy.getStickers().get(1).size);
    }
}
