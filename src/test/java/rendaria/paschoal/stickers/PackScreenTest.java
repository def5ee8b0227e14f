/*
 * Starts StickerPackActivity with the intent a list row sends once the app has started. The tests
 * check that it loads a pack from the stub server, drops the loading view for an unknown pack,
 * leaves out a launch parameter with no value, warns of an animated pack, and picks where back
 * leads. openPack is shared with StickerContentProviderTest; it waits until the loading view is
 * gone and the grid holds three stickers.
 */
package rendaria.paschoal.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.selvarel.StringDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PackScreenTest {
    private static final String TARGET = StringDecryptor.decrypt("5f8795caee0b30b7623a7933a095610f");

    /** The intent a tap on a pack's list row starts the pack screen with, once the app has started. */
    private static Intent packIntent(String pack, boolean fromList) throws Exception {
        // startApp runs first so SplashActivity.settings and the other start-up state exist before
        // the pack screen reads them.
        AppTestSupport.startApp();
        // The pack name fills two extras. The boolean records whether the screen came from the
        // pack's own list, which the back test shows decides where back leads.
        return new Intent(RuntimeEnvironment.getApplication(), StickerPackActivity.class)
                .putExtra(StringDecryptor.decrypt("8cc9932145eda3a0c19e6a1a322d7260"), pack)
                .putExtra(StringDecryptor.decrypt("ea2f9042fd3bc1d12c37eac2799268f7"), pack)
                .putExtra(StringDecryptor.decrypt("2535acbf471397f27f8a72506ba3e0f0"), fromList);
    }

    static StickerPackActivity openPack(String pack, boolean fromList) throws Exception {
        StickerPackActivity screen = Robolectric.buildActivity(StickerPackActivity.class, packIntent(pack, fromList)).setup().get();
        // The wait only ends for packs whose grid shows exactly three stickers, as both stub packs
        // opened this way do.
        AppTestSupport.idleUntil(() -> screen.loadingLayout.getVisibility() == View.GONE && screen.stickerGrid.getChildCount() == 3);
        return screen;
    }

    /**
     * The cast assumes the setting under the decrypted key holds a String.
     */
    private static String setting(String hex) {
        return (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt(hex));
    }

    @Test
    public void showsThePackFromThePackServer() throws Exception {
        StickerPackActivity screen = openPack("shapes", true);
        AppTestSupport.idleUntil(() -> screen.previewImage.getHierarchy().hasImage());

        assertEquals(setting("cad7ffad2aae3a0a579d999c0ebbf3160944d8824b6fb5a30b866a1492a0fa1a"), screen.titleText.getText().toString());
        assertEquals(setting("cad7ffad2aae3a0a579d999c0ebbf31627ca2253beba8c708a2201d072b8d444"), screen.packCountText.getText().toString());
        assertEquals("Shapes", screen.packTitleB);
        // Four file URLs against three preview views: the screen keeps more files than it
        // previews.
        assertEquals(4, screen.fileUrls.size());
        assertEquals(3, StickerPackActivity.previewViews.size());
    }

    @Test
    public void aPackTheServerDoesNotHaveTakesTheLoadingViewDown() throws Exception {
        // This test builds the activity directly rather than through openPack, because an unknown
        // pack never fills the grid. Only the loading view is awaited.
        StickerPackActivity screen = Robolectric.buildActivity(StickerPackActivity.class, packIntent("nosuch", true)).setup().get();
        AppTestSupport.idleUntil(() -> screen.loadingLayout.getVisibility() == View.GONE);
    }

    @Test
    public void aLaunchParameterWithNoValueIsLeftOut() throws Exception {
        // The parameter is two decrypted parts joined, then Base64 encoded without line breaks
        // into an extra. Because it carries no value, primaryAdNetwork must stay null.
        String param = StringDecryptor.decrypt("4eb53d8c51d6015326f432b86d97bfb2fb6669e85f6b1dc4e44c3420eeb4d30e") + StringDecryptor.decrypt("b66d6b5ce9250d87258c581d7f5199c6");
        Intent intent = packIntent("shapes", true).putExtra(StringDecryptor.decrypt("28ea6c14a4ed74c6a2b0fc7a04109bd7"), Base64.encodeToString(param.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        assertNull(Robolectric.buildActivity(StickerPackActivity.class, intent).setup().get().primaryAdNetwork);
    }

    @Test
    public void warnsOfAnAnimatedPack() throws Exception {
        StickerPackActivity screen = openPack("pastel", true);

        // An animated pack switches the grid to the animated column count and padding, and shows a
        // warning dialog.
        assertEquals(screen.animatedColumnCount, screen.columnCount);
        assertEquals(screen.animatedStickerPadding, screen.stickerPadding);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backReturnsToTheListOfThePackOrOfTheLastTappedTarget() throws Exception {
        // With fromList true, back starts the list for the pack itself, so the TARGET extra is
        // "shapes".
        openPack("shapes", true).onBackPressed();
        Intent back = AppTestSupport.nextStartedActivity();
        assertEquals(StickerPackListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("shapes", back.getStringExtra(TARGET));

        // With fromList false, back goes to the last entry in NavigationHistory.clickedTargets
        // instead, here "more".
        NavigationHistory.clickedTargets.add("more");
        openPack("shapes", false).onBackPressed();
        assertEquals("more", AppTestSupport.nextStartedActivity().getStringExtra(TARGET));
    }
}
