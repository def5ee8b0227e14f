/*
 * Covers RateDialog and RateDialogFragment. In the first test, the positive button of the simple
 * dialog starts a store intent and stores the choice, so a new RateDialog's load returns true. The
 * second test shows the download dialog fragment with text from SplashActivity.settings, then
 * checks that the fragment is restored with the same text after the activity is recreated.
 */
package rendaria.paschoal.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.selvarel.StringDecryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rendaria.paschoal.stickers.pabd20580feb2.RateDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
    @Test
    public void rateOpensTheStoreAndTheChoiceIsRemembered() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RateDialog rateDialog = new RateDialog(activity);
        // A fresh activity has nothing stored yet, so load starts out false.
        assertFalse(rateDialog.load());

        rateDialog.showSimpleDialog("Rate us", "Do you like it?", "Rate", "Later", null);
        rateDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the click run, so the store intent has
        // started before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = AppTestSupport.nextStartedActivity();
        assertEquals(StringDecryptor.decrypt("f8e109c0506862d1c845093cac6ec8fc640e13b0409bfc60a7e699c476a35821"), store.getAction());
        // The store URI is a decrypted prefix followed by the package name, the same form that
        // UpdateCheckTest expects.
        assertEquals(Uri.parse(StringDecryptor.decrypt("64804d714ba4bf7a9cfdaef64f00ef6b190c2719c2fd2ef472719bf93c1f1be3") + activity.getPackageName()), store.getData());
        // A separate RateDialog reads the choice back, so it outlives the instance that saved it.
        assertTrue(new RateDialog(activity).load());
        AppTestSupport.idleUntil(() -> !rateDialog.dialog.isShowing());
    }

    @Test
    public void theDownloadDialogShowsTheDownloadTextAndComesBackWhenTheScreenIsRecreated() throws Exception {
        // startApp fills SplashActivity.settings, which supplies the dialog text compared below.
        AppTestSupport.startApp();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        RateDialogFragment.newInstance(null, R.layout.download_dialog, StringDecryptor.decrypt("9c10148fe973da4c7b9c18bf094ef00a3b0d74ab3b38f5ca26587d322a3cf0c8"))
                .show(screen.get().getSupportFragmentManager(), "download");
        // Pass 0 checks the first showing. Pass 1 recreates the activity and checks that the
        // fragment manager brought the dialog back under the same tag with the same text.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) screen.recreate();
            // A one-element array lets the lambda hand the found fragment back for use after the
            // wait.
            DialogFragment[] fragment = new DialogFragment[1];
            AppTestSupport.idleUntil(() -> (fragment[0] = (DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("download")) != null
                    && fragment[0].getDialog() != null && fragment[0].getDialog().isShowing());
            TextView text = fragment[0].getDialog().findViewById(R.id.dialogText);
            assertEquals(SplashActivity.settings.getSetting(StringDecryptor.decrypt("cad7ffad2aae3a0a579d999c0ebbf31636f788f82596c09a045ec54bfefeee2e9e124467027186e2191c3a7422bdcfb4")), text.getText().toString());
        }
    }
}
