/*
 * Shows a rating prompt as an AlertDialog and records in SharedPreferences whether the user has
 * already rated. The constructor installs default behavior: pressing OK saves the rated flag,
 * opens a store page for this app's package name through an intent, then 1500 ms later dismisses
 * the dialog and runs the rate callback, which by default saves the flag again. Setters return the
 * instance so they can be chained before showSimpleDialog, which reads the cancelable flag and the
 * three button callbacks. Callers can check load() to decide whether to show the prompt again.
 */
package rendaria.paschoal.stickers.pabd20580feb2;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import com.selvarel.StringDecryptor;

public class RateDialog {
    public Context context;
    public AlertDialog dialog;
    /**
     * Copied from SettingsManager's static name once, at construction, so a later
     * SettingsManager.setSharedPreferenceFileName call does not change the file this instance
     * reads and writes.
     */
    public String preferenceFileName;
    /**
     * Only applied when showSimpleDialog builds the dialog, so changing it has no effect on a
     * dialog that is already showing.
     */
    public boolean cancelable;

    public Runnable dialogNeutralCallback;
    public Runnable dialogOkCallback;
    public Runnable dialogCancelCallback;
    public Runnable onRateCallback;

    public Context unusedContextD;
    public Context unusedContextE;
    public Context unusedContextF;
    public Runnable unusedNeutralCallbackA;
    public Runnable unusedNeutralCallbackB;
    public Runnable unusedNeutralCallbackC;
    public Runnable unusedNeutralCallbackD;
    public Runnable unusedOkCallbackA;
    public Runnable unusedOkCallbackB;
    public Runnable unusedOkCallbackC;
    public Runnable unusedOkCallbackD;
    public Runnable unusedCancelCallbackA;
    public Runnable unusedRateCallbackA;
    public Runnable unusedRateCallbackB;
    public AlertDialog unusedDialogB;
    public String unusedPrefNameA;
    public String unusedPrefNameB;
    public String unusedPrefNameC;
    public String unusedPrefNameD;
    public boolean unusedFlagA;
    public boolean unusedFlagB;
    public boolean unusedFlagC;
    public boolean unusedFlagD;

    public RateDialog(Context context) {
        this.context = context;
        preferenceFileName = SettingsManager.preferenceFileName;
        cancelable = true;
        // Default rate callback that only stores the rated flag; the default OK callback runs it
        // after its delay.
        onRateCallback = new Runnable() {
            @Override
            public void run() {
                save();
            }
        };
        // Default OK action; replacing it through setDialogOnButtonOk drops the save, the store
        // intent and the delayed dismiss all at once.
        dialogOkCallback = new Runnable() {

            @Override
            public void run() {
                String packageNameId = StringDecryptor.decrypt("f8e109c0506862d1c845093cac6ec8fc640e13b0409bfc60a7e699c476a35821");
                //save
                save();
                String package_name = RateDialog.this.context.getPackageName();
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                    // Activity.
                    Intent intent = new Intent(packageNameId, Uri.parse(StringDecryptor.decrypt("64804d714ba4bf7a9cfdaef64f00ef6b190c2719c2fd2ef472719bf93c1f1be3") + package_name));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    RateDialog.this.context.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // Fallback URI with the same action, used only when no activity resolves the
                    // first one; this second start is not caught, so an ActivityNotFoundException
                    // here propagates out of the click handler.
                    Intent intent = new Intent(packageNameId, Uri.parse(StringDecryptor.decrypt("1c58abb3f095762659eaf4b963366193a43cd8e7f817250fc70abca1e25d458274d29be6d78bac787b03d416084a3271") + package_name));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    RateDialog.this.context.startActivity(intent);
                }
                // The no-argument Handler binds to the calling thread's Looper, which the dialog's
                // click thread has; the delay keeps the dialog up briefly while the store opens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dimissSimpleDialog();
                        } catch (Exception e) {
                        }
                        if (onRateCallback != null) {
                            onRateCallback.run();
                        }
                    }
                }, 1500);
            }
        };
    }

    public RateDialog setContext(Context context) {
        this.context = context;
        return this;
    }

    public RateDialog setSimpleDialogCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Replacing this keeps the save done directly inside the default OK action but removes the
     * second save that runs after the delay.
     */
    public RateDialog setOnRate(Runnable runnable) {
        onRateCallback = runnable;
        return this;
    }

    public RateDialog setDialogOnButtonOk(Runnable runnable) {
        dialogOkCallback = runnable;
        return this;
    }

    public RateDialog setDialogOnButtonCancel(Runnable runnable) {
        dialogCancelCallback = runnable;
        return this;
    }

    public RateDialog setDialogOnButtonNeutral(Runnable runnable) {
        dialogNeutralCallback = runnable;
        return this;
    }

    public void dimissSimpleDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Any previous dialog is dismissed and replaced, so only the latest one is held in dialog; a
     * null argument leaves out the title, message or matching button.
     */
    public void showSimpleDialog(String title, String body, String ok, String cancel, String neutral) {
        try {
            dimissSimpleDialog();
        } catch (Exception e) {
        }
        dialog = new AlertDialog.Builder(context).create();
        if (title != null) {
            dialog.setTitle(title);
        }
        if (body != null) {
            dialog.setMessage(body);
        }
        // The cancel button is also left out when its label equals one fixed decrypted value, not
        // only when it is null.
        if (cancel != null && !cancel.equals(StringDecryptor.decrypt("dc1d16ebeeaa651cb5d46a5da9335f1d"))) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialogCancelCallback != null) {
                        dialogCancelCallback.run();
                    }
                    dialog.dismiss();
                }
            });
        }
        if (ok != null) {
            // Unlike the other two buttons, this listener does not call dismiss itself; the
            // default OK callback dismisses through dimissSimpleDialog after 1500 ms.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (dialogOkCallback != null) {
                        dialogOkCallback.run();
                    }
                }
            });
        }
        if (neutral != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutral, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialogNeutralCallback != null) {
                        dialogNeutralCallback.run();
                    }
                    dialog.dismiss();
                }
            });
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public boolean load() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        // Returns false until save() has written the flag to this instance's preference file.
        return sharedPreferences.getBoolean(StringDecryptor.decrypt("82c039cecf93450e24697173ee5e0610"), false);
    }

    public void save() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(StringDecryptor.decrypt("82c039cecf93450e24697173ee5e0610"), true);
        // commit writes synchronously, so a load() right after sees true.
        editor.commit();
    }
}
