/*
 * Tests SettingsManager against the stub settings server and against a port where the stub does
 * not listen. fetch builds a manager with the ad mode setting and an optional extra key, requests
 * the JSON and waits for the loaded callback, recording whether success or fail ran. Fetched
 * values are saved and reused when the server is down, a Long default keeps the value a Long, and
 * a registered key missing from the response fails the fetch and stores nothing.
 */
package rendaria.paschoal.stickers.pabd20580feb2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvarel.StringDecryptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rendaria.paschoal.stickers.AppTestSupport;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {
    private static final String AD_MODE = StringDecryptor.decrypt("d0339f801edb986df8ee889ca0125645");
    /**
     * This is one port above the stub server, so requests there cannot reach it.
     */
    private static final String DOWN = "http://127.0.0.1:" + (StubServer.PORT + 1) + "/settings";
    /**
     * The success, fail and loaded flags, in that order.
     */
    private final boolean[] outcome = new boolean[3];

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    /** A manager of one app setting that records its success, fail and loaded callbacks. */
    private SettingsManager fetch(String url, Object adModeDefault, String extraKey) throws Exception {
        // The flags are reset for each fetch so results from an earlier fetch do not carry over.
        outcome[0] = outcome[1] = outcome[2] = false;
        SettingsManager settings = new SettingsManager(RuntimeEnvironment.getApplication()).setJsonUrl(url)
                .setOnSettingsJsonSuccess(() -> outcome[0] = true)
                .setOnSettingsJsonFail(() -> outcome[1] = true)
                .setOnSettingsLoaded(() -> outcome[2] = true);
        settings.addSetting(AD_MODE, adModeDefault);
        if (extraKey != null) settings.addSetting(extraKey, "default");
        settings.getJson("key", 5, "url");
        // Loaded runs after either outcome in these tests, so waiting on it covers both success
        // and failure.
        AppTestSupport.idleUntil(() -> outcome[2]);
        return settings;
    }

    @Test
    public void savesTheFetchedValuesAndFallsBackToThemWhenTheServerIsDown() throws Exception {
        assertEquals(2, fetch(StubServer.BASE + "settings", 0, null).getSetting(AD_MODE));
        assertTrue(outcome[0]);

        // The server is down, yet the value is 2 rather than the default 0: the value saved by the
        // earlier fetch in this test is used.
        assertEquals(2, fetch(DOWN, 0, null).getSetting(AD_MODE));
        assertTrue(outcome[1]);
        assertFalse(outcome[0]);
    }

    @Test
    public void aWholeNumberForALongSettingStaysALongForTheNextStart() throws Exception {
        // With a Long default, the server's whole number 2 comes back as 2L, both fresh and when
        // read back from storage.
        assertEquals(2L, fetch(StubServer.BASE + "settings", 0L, null).getSetting(AD_MODE));
        assertEquals(2L, fetch(DOWN, 0L, null).getSetting(AD_MODE));
    }

    @Test
    public void aResponseWithoutARegisteredKeyFailsAndStoresNothing() throws Exception {
        SettingsManager settings = fetch(StubServer.BASE + "settings", 0, "not on the server");

        assertTrue(outcome[1]);
        assertFalse(outcome[0]);
        assertEquals("default", settings.getSetting("not on the server"));
        // readPref returns the -1 fallback, so even the ad mode key the server does send was not
        // stored.
        assertEquals(-1, SettingsManager.readPref(settings, AD_MODE, -1));
    }
}
