package rendaria.paschoal.stickers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

/**
 * Asks WhatsApp to add a sticker pack, through the intent that WhatsApp documents for it, and
 * handles WhatsApp's answer.
 */
public class WhatsAppStickerHelper {
    /**
     * handleActivityResult reacts only to results carrying this request code.
     */
    public static final int ADD_PACK_REQUEST = 200;
    public static final String ACTION_ENABLE_STICKER_PACK = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";
    public static final String EXTRA_STICKER_PACK_ID = "sticker_pack_id";
    public static final String EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority";
    public static final String EXTRA_STICKER_PACK_NAME = "sticker_pack_name";
    public static final String EXTRA_VALIDATION_ERROR = "validation_error";

    /**
     * Callers include the download worker thread, so the request is posted to the main thread. The
     * context must be the activity that receives the result.
     */
    public void addStickerPackToWhatsApp(Context context, String identifier, String packTitle, String authority, String toastPackNotAdded, DialogFragment dialogFragment, Runnable destroyServiceRunnable) {
        // WhatsApp then queries the provider at this authority for this pack id, so both have to
        // match what StickerContentProvider serves.
        Intent intent = new Intent(ACTION_ENABLE_STICKER_PACK);
        intent.putExtra(EXTRA_STICKER_PACK_ID, identifier);
        intent.putExtra(EXTRA_STICKER_PACK_AUTHORITY, authority);
        intent.putExtra(EXTRA_STICKER_PACK_NAME, packTitle);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((Activity) context).startActivityForResult(intent, ADD_PACK_REQUEST);
                } catch (ActivityNotFoundException e) {
                    // Without WhatsApp installed, no activity takes the intent and the user sees
                    // this toast instead.
                    Toast.makeText(context, toastPackNotAdded, Toast.LENGTH_LONG).show();
                }
                // The dialog is dismissed whether or not WhatsApp was found. State loss is allowed
                // because this may run after the activity saved its state, and any dismiss error
                // is ignored.
                try {
                    dialogFragment.dismissAllowingStateLoss();
                } catch (Exception ignored) {
                }
                // Optional, and it runs last.
                if (destroyServiceRunnable != null) {
                    destroyServiceRunnable.run();
                }
            }
        });
    }

    /**
     * WhatsApp cancels a pack it refuses and names the reason in the validation-error extra.
     */
    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only a cancelled result carrying data is handled. A successful add shows nothing.
        if (requestCode == ADD_PACK_REQUEST && resultCode == Activity.RESULT_CANCELED && data != null) {
            String validationError = data.getStringExtra(EXTRA_VALIDATION_ERROR);
            if (validationError != null) {
                Toast.makeText(activity, validationError, Toast.LENGTH_LONG).show();
            }
        }
    }
}
