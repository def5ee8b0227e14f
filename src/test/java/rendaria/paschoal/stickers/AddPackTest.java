/*
 * Robolectric tests for adding a pack, run against StubServer. One test drives the pack screen
 * through the rewarded dialog to the WhatsApp add request, then checks the files written and how a
 * refusal is shown. The other checks that StickerPackBuilder.downloadSingleFile keeps the old file
 * when a download fails and replaces it when one succeeds.
 */
package rendaria.paschoal.stickers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.selvarel.StringDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddPackTest {
    /**
     * Builds the same pack folder path StickerContentProvider.packFile uses, so the test checks
     * the place the provider reads.
     */
    static File packFolder(Activity activity, String packId) {
        return new File(activity.getExternalFilesDir(null), StickerContentProvider.baseDir + StringDecryptor.decrypt("5ccce2fafb83276830a5b447d6a00e6b") + packId);
    }

    static File contentsFile(Activity activity) {
        // Same contents file path as in StickerContentProvider.readContentFile.
        return new File(activity.getExternalFilesDir(null), StickerContentProvider.baseDir + StringDecryptor.decrypt("099b8c1268ccae59cc24901610830ea9"));
    }

    @Test
    public void addPassesTheRewardedGateDownloadsThePackAndAsksWhatsAppToAddIt() throws Exception {
        StickerPackActivity screen = PackScreenTest.openPack("shapes", true);
        screen.addButton.performClick();
        AlertDialog rewarded = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button must show the setting whose default is "Watch".
        assertEquals(SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf316df5b167c327b69e22820c6cb7b843f9c65e02297908c01e5ce4509b68dc5a7fa")),
                rewarded.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        rewarded.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The stand-in ad network has no ad: the failed ad still starts the download.
        Intent request = AppTestSupport.awaitAddRequest(screen);
        assertEquals(WhatsAppStickerHelper.ACTION_ENABLE_STICKER_PACK, request.getAction());
        assertEquals("shapes", request.getStringExtra(WhatsAppStickerHelper.EXTRA_STICKER_PACK_ID));
        assertEquals("Shapes", request.getStringExtra(WhatsAppStickerHelper.EXTRA_STICKER_PACK_NAME));
        // The download must also write the contents file that the provider reads.
        assertTrue(contentsFile(screen).isFile());
        List<String> files = Arrays.asList(packFolder(screen, "shapes").list());
        // Exactly five files must be in the pack folder, and one of them must have the name
        // checked next.
        assertEquals(5, files.size());
        assertTrue(files.contains(StringDecryptor.decrypt("ed6877dbe78016855000d287bda17f7c")));

        // Simulates WhatsApp refusing the pack. The screen must turn a cancelled result carrying a
        // validation error into a toast with that text.
        shadowOf(screen).receiveResult(request, Activity.RESULT_CANCELED, new Intent().putExtra(WhatsAppStickerHelper.EXTRA_VALIDATION_ERROR, "tray too large"));
        assertEquals("tray too large", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedDownloadRestoresTheOldFile() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File folder = packFolder(activity, "shapes");
        folder.mkdirs();
        File sticker = new File(folder, "1");
        Files.write(sticker.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // Creates the builder directly, without any screen, to test only the single-file download.
        StickerPackBuilder builder = new StickerPackBuilder(activity, "shapes", "shapes");

        builder.setFileUrlList(Collections.singletonList(StubServer.BASE + "files/shapes/none"), Collections.singletonList(""));
        // The URL files/shapes/none must fail, and the existing file named "1" must keep its old
        // bytes.
        assertFalse(builder.downloadSingleFile("1", folder.toString()));
        assertArrayEquals("old".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(sticker.toPath()));
        // A count of 1 shows that no partial or temporary file is left beside the old one.
        assertEquals(1, folder.list().length);

        builder.setFileUrlList(Collections.singletonList(StubServer.BASE + "files/shapes/" + StringDecryptor.decrypt("ed6877dbe78016855000d287bda17f7c")), Collections.singletonList(""));
        // A download that succeeds overwrites "1" with the stub server's tray image and still
        // leaves one file.
        assertTrue(builder.downloadSingleFile("1", folder.toString()));
        assertArrayEquals(Files.readAllBytes(StubServer.DATA.resolve("packs/shapes/tray.png")), Files.readAllBytes(sticker.toPath()));
        assertEquals(1, folder.list().length);
    }
}
