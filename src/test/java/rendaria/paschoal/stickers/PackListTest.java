/*
 * Opens StickerPackListActivity after AppTestSupport.startApp has run the start-up flow. The tests
 * check what the list asks the stub pack server for and when the list offers the rate prompt. Both
 * tests go through openList, which creates the activity and waits until items holds data before
 * any assertion.
 */
package rendaria.paschoal.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvarel.StringDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import rendaria.paschoal.stickers.pabd20580feb2.RateDialog;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PackListTest {
    /**
     * These are intent extra keys read by the list. Going by the tests, TARGET selects which list
     * the server is asked for, and RATE asks for the rate prompt.
     */
    private static final String TARGET = StringDecryptor.decrypt("5f8795caee0b30b7623a7933a095610f");
    private static final String RATE = StringDecryptor.decrypt("9a422c9bda1c6cf01c1407f9d6485960");

    /** Created without being shown: a shown list inflates rows by hidden names, which no layout has. */
    private StickerPackListActivity openList(Intent intent) throws Exception {
        StickerPackListActivity list = Robolectric.buildActivity(StickerPackListActivity.class, intent).create().get();
        // Items arrive asynchronously from the stub server, so asserting straight after create
        // would see an empty list.
        AppTestSupport.idleUntil(() -> !list.items.isEmpty());
        return list;
    }

    @Test
    public void loadsTheItemsOfItsTargetFromThePackServer() throws Exception {
        Intent intent = AppTestSupport.startApp().putExtra(TARGET, "more");
        // Clearing here drops the requests made during start-up, so index 0 below is the list's
        // own first request.
        StubServer.requests.clear();
        StickerPackListActivity list = openList(intent);

        assertEquals("/list?target=more", StubServer.requests.get(0));
        assertEquals(1, list.items.size());
        PackListItem item = list.items.get(0);
        assertEquals("Pastel", item.getTitle());
        assertEquals(StickerAdapter.TYPE_STICKER_PACK, item.getTargetType());
        // The expected target is the pack name twice, joined by a separator string from
        // StringDecryptor.
        assertEquals("pastel" + StringDecryptor.decrypt("20152587d4fede2401359307781edc2d") + "pastel", item.getTarget());
    }

    @Test
    public void offersTheRatePromptUntilTheUserChoseToRate() throws Exception {
        Intent intent = AppTestSupport.startApp().putExtra(RATE, true);
        openList(intent);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The reset makes the second opening stand on its own; otherwise getLatestAlertDialog
        // would still return the first prompt.
        ShadowAlertDialog.reset();
        // save records that the user chose to rate; RateTest shows a later load reads this back as
        // true, and the next list then shows no prompt.
        new RateDialog(SplashActivity.activeInstance).save();
        openList(intent);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
