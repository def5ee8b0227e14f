/*
 * Shows an ad inside a non-cancelable DialogFragment. The factory method stores its text, layout
 * and tag arguments in a Bundle, creates an interstitial AdBannerView and keeps an optional
 * dismiss callback. onCreateDialog inflates the given layout and puts the ad into its container.
 * It hands the hidden close button to the ad view and starts a once-a-second poll that dismisses
 * the fragment when the ad reports a redirect. onDismiss destroys the ad's web view and clears
 * adView, which ends the poll, then notifies the callback and the activity. dismissAllDialogs
 * separately closes every DialogFragment in a fragment tree.
 */
package rendaria.paschoal.stickers.resources2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.selvarel.StringDecryptor;

import java.util.List;

public class AdDialogFragment extends DialogFragment {
	public static final String keyUnusedA      = null;
	public static final String keyUnusedB      = null;
	public static final String keyUnusedC      = null;
	public static final String keyUnusedD      = null;
	public static final String keyUnusedE      = null;
	public static final String keyUnusedF      = null;
	public static final String keyUnusedG      = null;
	public static final String keyUnusedH      = null;
	public static final String keyUnusedI      = null;
	public static final String keyUnusedJ      = null;

	/**
	 * Bundle keys decrypted once when the class loads, shared by newInstance and onCreateDialog.
	 */
	public static final String ARG_TEXT      = StringDecryptor.decrypt("4a01c2aa687a7de0df88a3ce4413a802");
	public static final String ARG_LAYOUT_ID = StringDecryptor.decrypt("c935418fbeeaddc998c3471f0762d068");
	public static final String ARG_TAG       = StringDecryptor.decrypt("5d3a582ca3fbf071f0828da732f8fe4b");

	/**
	 * Filled in onCreateDialog from the ARG_TAG argument.
	 */
	private String title;
	private String subtitleUnused;

	/**
	 * Created either by newInstance or by onCreateDialog; cleared in onDismiss, and the null value
	 * is the poll loop's stop signal.
	 */
	public AdBannerView adView;
	public AdBannerView adViewSecondary;
	public AdBannerView adViewTertiary;
	public AdBannerView adViewQuaternary;
	public AdBannerView adViewQuinary;

	public Runnable callbackUnusedA;
	public Runnable callbackUnusedB;

	public Runnable onDismissCallback;

	/**
	 * Same as the four-argument factory, with no dismiss callback.
	 */
	public static AdDialogFragment newInstance(final Context context, String text, int layoutId) {
		return newInstance(context, text, layoutId, null);
	}

	/**
	 * The ad view is created here, before the fragment is attached. A fragment recreated by the
	 * system without this factory has adView null, and onCreateDialog creates it the same way.
	 */
	public static AdDialogFragment newInstance(final Context context, String text, int layoutId, Runnable onDismiss) {
		AdDialogFragment dialog = new AdDialogFragment();

		Bundle args = new Bundle();
		args.putString(ARG_TEXT, text);
		args.putInt(ARG_LAYOUT_ID, layoutId);
		// The stored tag is a fixed decrypted constant, not a caller value; onCreateDialog reads
		// it back into title.
		args.putString(ARG_TAG, StringDecryptor.decrypt("dc1d16ebeeaa651cb5d46a5da9335f1d"));
		dialog.setArguments(args);

		try {
			dialog.adView.webView.destroy();
		} catch (Exception e) {}
		dialog.adView = new AdBannerView(context);
		dialog.adView.isInterstitial(true);
		// Uses AdManager's static appId and appKey, so those must be set before a dialog is built.
		dialog.adView.init(AdManager.appId, AdManager.appKey);

		dialog.onDismissCallback = onDismiss;

		return dialog;
	}

	/**
	 * Walks the fragment tree depth first, dismissing each DialogFragment at this level and then
	 * recursing into each fragment's child manager. dismissAllowingStateLoss lets this run even
	 * after the activity has saved its state, where a plain dismiss would throw.
	 */
	public static void dismissAllDialogs(FragmentManager fm) {
		List<Fragment> fragmentList = fm.getFragments();
		if (fragmentList == null) {return ;}

		for (final Fragment f : fragmentList) {
			// Dismiss dialog fragments at this level
			if (f instanceof DialogFragment) {
				DialogFragment dialogFragment = (DialogFragment)f;
				dialogFragment.dismissAllowingStateLoss();
			}

			// Look for child dialog fragments a level down
			FragmentManager fragmentManager = f.getChildFragmentManager();
			if (fragmentManager != null) {
				dismissAllDialogs(fragmentManager);
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		@SuppressWarnings("unused") String text        = getArguments().getString(ARG_TEXT, StringDecryptor.decrypt("78bb458cb9c889c83a950f429c607e64"));
		title              = getArguments().getString(ARG_TAG, StringDecryptor.decrypt("78bb458cb9c889c83a950f429c607e64"));
		// The layout ID defaults to 0 when the argument is absent. The inflated layout must
		// contain a LinearLayout adContainer and a Button closeButton, or the casts and calls
		// below fail.
		int layoutId      = getArguments().getInt(ARG_LAYOUT_ID, 0);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(layoutId , null);

		// Back presses and outside touches do nothing, so the dialog closes only through the close
		// button, the redirect poll or dismissAllDialogs.
		setCancelable(false);

		LinearLayout adContainer = (LinearLayout)view.findViewById(R.id.adContainer);

		Button closeButton = (Button)view.findViewById(R.id.closeButton);
		// Lets the close button's text shrink or grow between 1 and 36 dip in 1 dip steps to fit
		// the button.
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(closeButton, 1, 36, 1, TypedValue.COMPLEX_UNIT_DIP);
		// Starts hidden; the button is handed to the ad view below, and apart from that this
		// method never makes it visible.
		closeButton.setVisibility(View.INVISIBLE);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		try {
			adContainer.removeAllViews();
		} catch (Exception e) {}
		adContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Covers a fragment recreated by the system, which never went through newInstance.
		if (adView == null) {
			adView = new AdBannerView(getActivity());
			adView.isInterstitial(true);
			adView.init(AdManager.appId, AdManager.appKey);
		}
		adView.setDialogFragment(AdDialogFragment.this, closeButton);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						
		// Converts 25 dp to pixels for the web view's bottom margin; for example, at density 2.0
		// this gives 50 px.
		int px = Math.round( TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()) );
		rlp.setMargins(0, 0, 0, px);

		adView.webView.setLayoutParams(rlp);
		adContainer.addView(adView);

		// Poll every second and close the dialog once the ad has redirected to an app
		final Handler handler = new Handler();
		// The first check runs synchronously, then repeats every 1000 ms until the ad reports
		// redirectedToApp. onDismiss sets adView to null, which stops the loop.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (adView != null) {
					if (adView.redirectedToApp) {
						dismissAllowingStateLoss();
					} else {
						handler.postDelayed(this, 1000);
					}
				}
			}
		};
		runnable.run();
		
		builder.setView(view);
		Dialog dialog = builder.create();
		// A transparent window background leaves only the inflated layout visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		super.onDismiss(dialog);
		try {
			adView.webView.destroy();
		} catch (Exception e) {}
		adView = null;

		if (onDismissCallback != null) {
			onDismissCallback.run();
		}
		// Report the dismissal to the activity if it listens for it
		final FragmentActivity activity = getActivity();
		if (activity instanceof DialogInterface.OnDismissListener) {
			final DialogInterface.OnDismissListener onDismissListener = (DialogInterface.OnDismissListener)activity;
			onDismissListener.onDismiss(dialog);
		}
	}

	/**
	 * Replaces any callback passed to newInstance; it runs from onDismiss.
	 */
	public AdDialogFragment setOnDismiss(Runnable onDismiss) {
		onDismissCallback = onDismiss;
		return this;
	}
}
