package rendaria.paschoal.stickers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the app as the host does: the main looper, the stub server and the launcher. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Runs the main looper, in looper time and in real time, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Checked once first, so a condition that already holds costs no wait.
        boolean met = condition.getAsBoolean();
        // At most 300 rounds: 30 s of looper time and at least 6 s of real time.
        for (int i = 0; i < 300 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives background threads, such as downloads, time to run.
            Thread.sleep(20);
            met = condition.getAsBoolean();
        }
        assertTrue("the app did not get there in time", met);
    }

    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the activity asks WhatsApp to add a pack, and returns that request. */
    public static Intent awaitAddRequest(Activity activity) throws InterruptedException {
        Intent[] request = new Intent[1];
        idleUntil(() -> {
            // Any other activity started for a result is taken off the queue and skipped.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null && started.requestCode == WhatsAppStickerHelper.ADD_PACK_REQUEST) request[0] = started.intent;
            return request[0] != null;
        });
        return request[0];
    }

    /** Starts the launcher against the stub server and returns the intent it hands on with. */
    public static Intent startApp() throws Exception {
        StubServer.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        // Takes the first activity the launcher starts, once its fetch chain has finished.
        idleUntil(() -> (next[0] = nextStartedActivity()) != null);
        return next[0];
    }
}
