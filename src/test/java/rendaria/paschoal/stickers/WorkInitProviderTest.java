/*
 * Checks that WorkInitProvider sets up WorkManager when it is created in the app's process. After
 * the provider runs, a one-time NoteWorker is enqueued through WorkManager.getInstance, and the
 * test waits for the worker to set its flag.
 */
package rendaria.paschoal.stickers;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class WorkInitProviderTest {
    public static class NoteWorker extends Worker {
        /**
         * The field is static because WorkManager creates the worker itself. It is volatile
         * because doWork runs on a WorkManager thread while the test reads the flag on its own
         * thread.
         */
        static volatile boolean ran;

        public NoteWorker(@NonNull Context context, @NonNull WorkerParameters parameters) {
            super(context, parameters);
        }

        @NonNull
        @Override
        public Result doWork() {
            ran = true;
            return Result.success();
        }
    }

    @Test
    public void setsUpWorkManagerAtProcessStart() throws Exception {
        // The process name is set to the package name before the provider is created.
        ShadowApplication.setProcessName(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.setupContentProvider(WorkInitProvider.class);

        WorkManager.getInstance(RuntimeEnvironment.getApplication()).enqueue(new OneTimeWorkRequest.Builder(NoteWorker.class).build());
        AppTestSupport.idleUntil(() -> NoteWorker.ran);
        assertTrue(NoteWorker.ran);
    }
}
