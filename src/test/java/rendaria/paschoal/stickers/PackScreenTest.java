package rendaria.paschoal.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.selvarel.StringDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PackScreenTest {
    private static final String TARGET = StringDecryptor.decrypt("5f8795caee0b30b7623a7933a095610f");

    /** Opens a pack as a tap on its list row does, once the app has started. */
    static StickerPackActivity openPack(String pack, boolean fromList) throws Exception {
        AppTestSupport.startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerPackActivity.class)
                .putExtra(StringDecryptor.decrypt("8cc9932145eda3a0c19e6a1a322d7260"), pack)
                .putExtra(StringDecryptor.decrypt("ea2f9042fd3bc1d12c37eac2799268f7"), pack)
                .putExtra(StringDecryptor.decrypt("2535acbf471397f27f8a72506ba3e0f0"), fromList);
        StickerPackActivity screen = Robolectric.buildActivity(StickerPackActivity.class, intent).setup().get();
        AppTestSupport.idleUntil(() -> screen.loadingLayout.getVisibility() == View.GONE && screen.stickerGrid.getChildCount() == 3);
        return screen;
    }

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
        assertEquals(4, screen.fileUrls.size());
        assertEquals(3, StickerPackActivity.previewViews.size());
    }

    @Test
    public void warnsOfAnAnimatedPack() throws Exception {
        StickerPackActivity screen = openPack("pastel", true);

        assertEquals(screen.animatedColumnCount, screen.columnCount);
        assertEquals(screen.animatedStickerPadding, screen.stickerPadding);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void backReturnsToTheListOfThePackOrOfTheLastTappedTarget() throws Exception {
        openPack("shapes", true).onBackPressed();
        Intent back = AppTestSupport.nextStartedActivity();
        assertEquals(StickerPackListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("shapes", back.getStringExtra(TARGET));

        NavigationHistory.clickedTargets.add("more");
        openPack("shapes", false).onBackPressed();
        assertEquals("more", AppTestSupport.nextStartedActivity().getStringExtra(TARGET));
    }
}
