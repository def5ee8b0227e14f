/*
 * Checks SplashActivity.showUpdateDialog by comparing RemoteConfig.latestVersion with
 * BuildConfig.versionCodeA. Equal versions run the continue callback and show no dialog. A higher
 * latest version shows a dialog with titles from RemoteConfig; Update opens the store page, and
 * Close finishes the activity without continuing.
 */
package rendaria.paschoal.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;

import com.selvarel.StringDecryptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import rendaria.paschoal.stickers.resources.RemoteConfig;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private Activity activity;
    /**
     * Records whether the continue callback ran; JUnit builds a new instance for each test, so it
     * starts false.
     */
    private final boolean[] upToDate = new boolean[1];

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // RemoteConfig fields are static, so setUp sets the dialog texts again before each test.
        RemoteConfig.updateDialogTitle = "Update available";
        RemoteConfig.updateDialogButtonOk = "Update";
        RemoteConfig.updateDialogButtonCancel = "Close";
    }

    @Test
    public void anUpToDateVersionGoesOn() {
        // A latest version equal to the build's code counts as up to date.
        RemoteConfig.latestVersion = BuildConfig.versionCodeA;
        SplashActivity.showUpdateDialog(activity, () -> upToDate[0] = true);

        assertTrue(upToDate[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void anOlderVersionAsksForTheUpdateAndUpdateOpensTheStore() {
        // One above the build's code is enough to show the update dialog.
        RemoteConfig.latestVersion = BuildConfig.versionCodeA + 1;
        SplashActivity.showUpdateDialog(activity, () -> upToDate[0] = true);

        assertFalse(upToDate[0]);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update available", shadowOf(dialog).getTitle().toString());
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted, so the looper is idled before the store intent is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(StringDecryptor.decrypt("64804d714ba4bf7a9cfdaef64f00ef6b190c2719c2fd2ef472719bf93c1f1be3") + activity.getPackageName()),
                AppTestSupport.nextStartedActivity().getData());
    }

    @Test
    public void refusingTheUpdateLeavesTheApp() {
        RemoteConfig.latestVersion = BuildConfig.versionCodeA + 1;
        SplashActivity.showUpdateDialog(activity, () -> upToDate[0] = true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Close finishes the activity and never runs the continue callback.
        assertTrue(activity.isFinishing());
        assertFalse(upToDate[0]);
    }
}
