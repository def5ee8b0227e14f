/*
 * Decides whether an installed version is older than a configured latest version. If it is, the
 * class shows an AlertDialog whose buttons run Runnable callbacks: one opens an update target and
 * another sends the activity away. If it is not, it runs an up-to-date callback. Configuration
 * goes through chained setters that return this, so the setters must run before
 * checkVersionFromPreferences reads the values. The class stores the dialog it last showed in
 * simpleDialog, and every show goes through the five-argument showSimpleDialog, which first
 * dismisses that stored dialog.
 */
package rendaria.paschoal.stickers.pabd20580feb2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selvarel.StringDecryptor;

public class AppUpdateChecker {
	/**
	 * Used both to build the AlertDialog and to start the update activity; setContext can swap it
	 * between calls.
	 */
	private Context context;
	private Context contextUnused;

	private int latestVersionOffline;
	private int currentInstallationVersion;
	/**
	 * Value 0 treats updateTarget as an identifier appended to a decrypted URI prefix; any other
	 * value treats updateTarget as a complete URI.
	 */
	private int updateMode;
	private String updateTarget;

	private int latestVersionOfflineUnusedA;
	private int latestVersionOfflineUnusedB;
	private int latestVersionOfflineUnusedC;
	private int currentInstallationVersionUnusedA;
	private int currentInstallationVersionUnusedB;
	private int updateModeUnusedA;
	private int updateModeUnusedB;
	private String updateTargetUnusedA;
	private String updateTargetUnusedB;

	/**
	 * When false, the OK handler calls showSimpleDialog again, so a fresh dialog replaces the one
	 * the button click is about to dismiss.
	 */
	private  boolean simpleDialogDismissOnOk;
	private  boolean simpleDialogCancelable;

	private  boolean simpleDialogDismissOnOkUnusedA;
	private  boolean simpleDialogDismissOnOkUnusedB;
	private  boolean simpleDialogDismissOnOkUnusedC;
	private  boolean simpleDialogDismissOnOkUnusedD;
	private  boolean simpleDialogCancelableUnusedA;
	private  boolean simpleDialogCancelableUnusedB;

	/**
	 * When true, every showSimpleDialog overload returns without creating or showing anything, but
	 * the callbacks still run from checkVersionFromPreferences.
	 */
	public  boolean disableAllDialogs;

	public  boolean disableAllDialogsUnusedA;
	public  boolean disableAllDialogsUnusedB;

	public  String simpleDialogTitle;
	public  String simpleDialogMessage;
	public  String simpleDialogButtonNeutral;
	public  String simpleDialogButtonCancel;
	public  String simpleDialogButtonOk;

	public  String cancelButtonTextUnused;
	public  String simpleDialogTitleUnusedA;
	public  String simpleDialogTitleUnusedB;
	public  String simpleDialogMessageUnusedA;
	public  String simpleDialogMessageUnusedB;
	public  String buttonOkUnusedA;
	public  String buttonOkUnusedB;
	public  String buttonOkUnusedC;
	public  String buttonOkUnusedD;
	public  String buttonNeutralUnusedA;
	public  String buttonNeutralUnusedB;
	public  String buttonNeutralUnusedC;

	/**
	 * Holds the dialog from the most recent show, so the next show can dismiss it before creating
	 * a replacement.
	 */
	public  AlertDialog simpleDialog;
	public  AlertDialog simpleDialogUnused;

	/**
	 * Each button listener reads these fields only at click time, so a callback replaced after the
	 * dialog is shown still takes effect.
	 */
	private Runnable neutralCallback;
	private Runnable cancelCallback;
	private Runnable okCallback;
	private Runnable uptodateCallback;

	private Runnable okCallbackUnusedA;
	private Runnable okCallbackUnusedB;
	private Runnable okCallbackUnusedC;
	private Runnable neutralCallbackUnusedA;
	private Runnable neutralCallbackUnusedB;
	private Runnable neutralCallbackUnusedC;
	private Runnable cancelCallbackUnused;
	private Runnable uptodateCallbackUnused;

	/**
	 * Starts with a very large offline latest version, so any realistic installed version counts
	 * as updatable until the caller lowers it. The update target starts as the context's package
	 * name, and the dialog has no title, message or buttons until text is set.
	 */
	public  AppUpdateChecker(Context context) {
		this.context              = context;
		latestVersionOffline       = 999999999;
		updateMode                 = 0;
		updateTarget               = this.context.getPackageName();
		simpleDialogTitle         = null;
		simpleDialogMessage       = null;
		simpleDialogButtonNeutral = null;
		simpleDialogButtonCancel  = null;
		simpleDialogButtonOk      = null;
		simpleDialogCancelable    = true;
		simpleDialogDismissOnOk   = true;
		disableAllDialogs          = false;
	}

	public  AppUpdateChecker setContext(Context context) {
		this.context = context;
		return this;
	}

	public  AppUpdateChecker setPreferencesDefaultLatestVersionWhenOffline(int latestVersionOffline) {
		this.latestVersionOffline = latestVersionOffline;
		return this;
	}

	public  AppUpdateChecker setCurrentInstallationVersion(int currentInstallationVersion) {
		this.currentInstallationVersion = currentInstallationVersion;
		return this;
	}

	public  AppUpdateChecker setUpdateMode(int mode) {
		updateMode = mode;
		return this;
	}

	public  AppUpdateChecker setUpdateTarget(String url) {
		updateTarget = url;
		return this;
	}

	public  AppUpdateChecker setSimpleDialogTitle(String text) {
		simpleDialogTitle = text;
		return this;
	}

	/**
	 * Either argument may be null; showSimpleDialog then leaves that part off the dialog.
	 */
	public  AppUpdateChecker setSimpleDialogText(String title, String subtitle) {
		setSimpleDialogTitle(title);
		setSimpleDialogMessage(subtitle);
		return this;
	}

	public  AppUpdateChecker setSimpleDialogMessage(String text) {
		simpleDialogMessage = text;
		return this;
	}

	public  AppUpdateChecker setSimpleDialogButtonsText(String buttonTextOk, String buttonTextCancel) {
		setSimpleDialogButtonOk(buttonTextOk);
		setSimpleDialogButtonCancel(buttonTextCancel);
		return this;
	}

	public  AppUpdateChecker setSimpleDialogButtonsText(String buttonTextOk, String buttonTextCancel, String buttonTextNeutral) {
		setSimpleDialogButtonOk(buttonTextOk);
		setSimpleDialogButtonCancel(buttonTextCancel);
		setSimpleDialogButtonNeutral(buttonTextNeutral);
		return this;
	}

	public  AppUpdateChecker setSimpleDialogButtonNeutral(String text) {
		simpleDialogButtonNeutral = text;
		return this;
	}

	public  AppUpdateChecker setSimpleDialogButtonCancel(String text) {
		simpleDialogButtonCancel = text;
		return this;
	}

	public  AppUpdateChecker setSimpleDialogButtonOk(String text) {
		simpleDialogButtonOk = text;
		return this;
	}

	public  AppUpdateChecker setSimpleDialogCancelable(boolean enable) {
		simpleDialogCancelable = enable;
		return this;
	}

	public  AppUpdateChecker enableSimpleDialogDismissOnOk(boolean enable) {
		simpleDialogDismissOnOk = enable;
		return this;
	}

	public  AppUpdateChecker disableAllDialogs(boolean disabled) {
		disableAllDialogs = disabled;
		return this;
	}

	public  AppUpdateChecker setDialogOnButtonOk(Runnable callback) {
		okCallback = callback;
		return this;
	}

	public  AppUpdateChecker setDialogOnButtonNeutral(Runnable callback) {
		neutralCallback = callback;
		return this;
	}

	public  AppUpdateChecker setDialogOnButtonCancel(Runnable callback) {
		cancelCallback = callback;
		return this;
	}

	public  AppUpdateChecker setOnUptodate(Runnable callback) {
		uptodateCallback = callback;
		return this;
	}

	/**
	 * Takes the installed version as a parameter and compares it with latestVersionOffline. For
	 * example, installed 7 against latest 9 shows the update dialog, while 9 against 9 or 10
	 * against 9 runs the up-to-date callback. In the updatable case it replaces any OK and cancel
	 * callbacks set earlier through the setters.
	 */
	public void checkVersionFromPreferences(int nextVersionToCheck, final Runnable uptodateCallback) {
		setOnUptodate(uptodateCallback);
		setCurrentInstallationVersion(nextVersionToCheck);

		// current installation version < latest version
		boolean isUpdatable = getCurrentInstallationVersion() < getLatestVersionFromPreferences();
		if (isUpdatable) {
			okCallback = new Runnable() {
				@Override
				public void run() {
					// The new dialog is created before this click's listener dismisses the old
					// one, so the dismiss hits only the old instance.
					if (!simpleDialogDismissOnOk) { showSimpleDialog(); }
					// Mode 0 first tries the URI built from the first decrypted prefix; if no
					// activity can handle it, it retries with the second prefix.
					if (getUpdateMode() == 0) {
						try {
							Intent app = new Intent(StringDecryptor.decrypt("f8e109c0506862d1c845093cac6ec8fc640e13b0409bfc60a7e699c476a35821"),
									Uri.parse(StringDecryptor.decrypt("64804d714ba4bf7a9cfdaef64f00ef6b190c2719c2fd2ef472719bf93c1f1be3") + getUpdateTarget() + ""));
							// The flag lets startActivity work when the context is not an
							// Activity.
							app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(app);
						} catch (ActivityNotFoundException anfe) {
							Intent web = new Intent(StringDecryptor.decrypt("f8e109c0506862d1c845093cac6ec8fc640e13b0409bfc60a7e699c476a35821"),
									Uri.parse(StringDecryptor.decrypt("1c58abb3f095762659eaf4b963366193a43cd8e7f817250fc70abca1e25d458274d29be6d78bac787b03d416084a3271") + getUpdateTarget() + ""));
							web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(web);
						}
					} else {
						// Any nonzero mode passes updateTarget to Uri.parse unchanged, so the
						// target must then be a full URI.
						Intent web = new Intent(StringDecryptor.decrypt("f8e109c0506862d1c845093cac6ec8fc640e13b0409bfc60a7e699c476a35821"), Uri.parse(getUpdateTarget()));
						web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(web);
					}
				}
			};
			// Both steps cast the context to Activity. If it is some other Context, the
			// ClassCastException is swallowed and the button only dismisses the dialog.
			cancelCallback = new Runnable() {
				@Override
				public void run() {
					try {
						((Activity)context).moveTaskToBack(true);
					} catch (Exception e) {}
					try {
						((Activity)context).finishAndRemoveTask();
					} catch (Exception e) {}
				}
			};
			showSimpleDialog();
		} else {
			// After setOnUptodate the field and the parameter hold the same reference, so a null
			// callback skips this step.
			if (this.uptodateCallback != null) { uptodateCallback.run(); }
		}
	}

	public int getCurrentInstallationVersion() {
		return currentInstallationVersion;
	}

	/**
	 * Returns only the configured offline value; nothing here reads stored preferences.
	 */
	public int getLatestVersionFromPreferences() {
		return latestVersionOffline;
	}

	public int getUpdateMode() {
		return updateMode;
	}

	public String getUpdateTarget() {
		return updateTarget;
	}

	// auxiliary functions

	public void dimissSimpleDialog() {
		if (simpleDialog != null) {
			simpleDialog.dismiss();
		}
	}

	/**
	 * Uses whatever title, message and button texts were last set through the setters.
	 */
	public void showSimpleDialog() {
		showSimpleDialog(simpleDialogTitle, simpleDialogMessage, simpleDialogButtonOk, simpleDialogButtonCancel, simpleDialogButtonNeutral);
	}

	public void showSimpleDialog(String title, String message) {
		showSimpleDialog(title, message, simpleDialogButtonOk, simpleDialogButtonCancel, simpleDialogButtonNeutral);
	}

	/**
	 * Each button is added only when its text is non-null, so with all defaults the dialog shows
	 * no buttons and can only be closed by cancelling it, and only when simpleDialogCancelable is
	 * true. Each listener runs its callback before dismissing the dialog it belongs to.
	 */
	public void showSimpleDialog(String title, String message, String buttonTextOk, String buttonTextCancel, String buttonTextNeutral) {
		if (!disableAllDialogs) {
			try {
				// Dismissing the earlier dialog keeps repeated calls from stacking dialogs on
				// screen.
				dimissSimpleDialog();
			} catch (Exception e) {}
			simpleDialog = new AlertDialog.Builder(context).create();

			if (title != null) {
				simpleDialog.setTitle(title);
			}

			if (message != null) {
				simpleDialog.setMessage(message);
			}

			if (buttonTextCancel != null) {
				simpleDialog.setButton(AlertDialog.BUTTON_NEGATIVE, buttonTextCancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (cancelCallback != null) { cancelCallback.run(); }
						dialog.dismiss();
					}
				});
			}

			if (buttonTextOk != null) {
				simpleDialog.setButton(AlertDialog.BUTTON_POSITIVE, buttonTextOk, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (AppUpdateChecker.this.okCallback != null) { okCallback.run(); }
						dialog.dismiss();
					}
				});
			}

			if (buttonTextNeutral != null) {
				simpleDialog.setButton(AlertDialog.BUTTON_NEUTRAL, buttonTextNeutral, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (neutralCallback != null) { neutralCallback.run(); }
						dialog.dismiss();
					}
				});
			}

			simpleDialog.setCancelable(simpleDialogCancelable);
			simpleDialog.show();
		}
	}
}
