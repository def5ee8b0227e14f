/*
 * Checks RemoteConfig.fetchConfig against the stub server: a fetch that succeeds sets
 * RemoteConfig's static fields and stores a value in shared preferences, and a fetch that fails
 * runs the failure callback and applies the value stored earlier. Both tests go through fetch,
 * which sets the static server URL and hands AppTestSupport.idleUntil a condition that holds once
 * either callback has run.
 */
package rendaria.paschoal.stickers.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvarel.StringDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rendaria.paschoal.stickers.AppTestSupport;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private static final String MAX_ITEMS = StringDecryptor.decrypt("0e8ed66b10925aad8de9ce945a8ec3281c5a4c376f906e344a1652f3f3b66c1f");
    /**
     * Index 0 is set by the success callback and index 1 by the failure callback; JUnit makes a
     * new instance for each test, so both start false.
     */
    private final boolean[] outcome = new boolean[2];

    private SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), Context.MODE_PRIVATE);
    }

    private void fetch(String serverUrl) throws Exception {
        RemoteConfig.serverUrl = serverUrl;
        RemoteConfig.fetchConfig(RuntimeEnvironment.getApplication(), 5, () -> outcome[0] = true, () -> outcome[1] = true);
        AppTestSupport.idleUntil(() -> outcome[0] || outcome[1]);
    }

    @Test
    public void storesAndAppliesTheFetchedConfig() throws Exception {
        StubServer.start();
        // Both statics are cleared first so the asserts below show that the fetch itself set them.
        RemoteConfig.latestVersion = 0;
        RemoteConfig.buttonAdEnabled = false;
        fetch(StubServer.BASE + "adconfig");

        assertTrue(outcome[0]);
        assertEquals(5, RemoteConfig.latestVersion);
        assertTrue(RemoteConfig.buttonAdEnabled);
        assertEquals(5, preferences().getInt(MAX_ITEMS, 0));
    }

    @Test
    public void aFailedFetchAppliesTheCachedConfig() throws Exception {
        preferences().edit().putInt(MAX_ITEMS, 7).commit();
        // This port is one above the stub server's, so the stub server does not answer and the
        // test expects the fetch to fail.
        fetch("http://127.0.0.1:" + (StubServer.PORT + 1) + "/adconfig");

        assertTrue(outcome[1]);
        assertFalse(outcome[0]);
        assertEquals(7, RemoteConfig.latestVersion);
    }
}
