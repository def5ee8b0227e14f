// The start (stubs/): does the host's part and no more. It starts the stub server, creates the
// manifest's providers as Android does at process start, starts the launcher activity under
// Robolectric, lets the app run and follows the activities it starts. Each screen it reaches is
// saved as target/screens/N-Activity.png, with a line naming it, or the error that stopped it.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import rendaria.paschoal.stickers.SplashActivity;
import rendaria.paschoal.stickers.StickerContentProvider;
import rendaria.paschoal.stickers.WorkInitProvider;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer.start();
        Robolectric.setupContentProvider(WorkInitProvider.class);
        Robolectric.setupContentProvider(StickerContentProvider.class, "rendaria.paschoal.stickers.stickercontentprovider");
        new File("target/screens").mkdirs();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        for (int screen = 1; next != null; screen++) {
            String name = next.getComponent().getShortClassName().replaceFirst("^\\.", "");
            try {
                Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                next = null;
                // Unlike a device, time moves only here: at most 100 × 100 ms = 10 s per screen.
                for (int i = 0; i < 100 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(30);
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    // Intents without a component are dropped; Android would resolve them.
                    if (next != null && next.getComponent() == null) next = null;
                }
                File png = new File("target/screens", screen + "-" + name + ".png");
                View root = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screen " + screen + ": " + name + " -> " + png);
            } catch (Throwable error) {
                System.out.println("screen " + screen + ": " + name + " stopped by " + error);
                next = null;
            }
        }
        StubServer.stop();
    }
}
