/*
 * Runs the splash start-up once with the stub servers up and once with them stopped. When they are
 * up, settings are fetched before the ad config, the ad mode takes the server's value and the list
 * screen opens. When they are down, the list still opens and the ad mode stays at its default.
 */
package rendaria.paschoal.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selvarel.StringDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rendaria.paschoal.stickers.resources.RemoteConfig;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private static final String AD_MODE = StringDecryptor.decrypt("d0339f801edb986df8ee889ca0125645");

    @Test
    public void loadsSettingsAndAdConfigThenOpensThePackList() throws Exception {
        // Clearing first makes indexes 0 and 1 the start-up's own requests.
        StubServer.requests.clear();
        Intent next = AppTestSupport.startApp();

        assertEquals(StickerPackListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, SplashActivity.settings.getSetting(AD_MODE));
        assertEquals(5, RemoteConfig.latestVersion);
        assertTrue(StubServer.requests.get(0).startsWith("/settings"));
        assertTrue(StubServer.requests.get(1).startsWith("/adconfig"));
    }

    @Test
    public void fallsBackToDefaultsWhenTheServersAreDown() throws Exception {
        // With the stub stopped, both fetches fail; the test builds the splash activity itself and
        // waits for the activity it starts next.
        StubServer.stop();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = AppTestSupport.nextStartedActivity()) != null);

        assertEquals(StickerPackListActivity.class.getName(), next[0].getComponent().getClassName());
        // 0 is the default, as opposed to the 2 that the stub server returns.
        assertEquals(0, SplashActivity.settings.getSetting(AD_MODE));
    }
}
