/*
 * Builds an alert dialog whose content view is inflated from a layout id passed in the arguments,
 * then fills that view according to a type string. One type only sets a text view, and the other
 * wires an animation, a message and two buttons from values in SplashActivity.settings.
 * newInstance stores text, layout and type in the arguments Bundle, and onCreateDialog reads them
 * back when the dialog is built. onDismiss runs an optional stored action and then notifies the
 * host activity. Parceling carries a single int through writeToParcel and the private constructor.
 */
package rendaria.paschoal.stickers;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;

import static com.selvarel.StringDecryptor.decrypt;


import java.util.List;

public class RateDialogFragment extends DialogFragment implements Parcelable {

    /**
     * Parcel round trip: createFromParcel hands the parcel to the private constructor, which reads
     * back exactly the one int writeToParcel writes, so both sides must change together.
     */
    public static final Parcelable.Creator CREATOR =
            new Creator<RateDialogFragment>() {
                @Override
                public RateDialogFragment createFromParcel(Parcel source) {
                    return new RateDialogFragment(source);
                }

                @Override
                public RateDialogFragment[] newArray(int size) {
                    return new RateDialogFragment[size];
                }
            };

    public static final Parcelable.Creator<RateDialogFragment> TYPED_CREATOR = null;
    public static final Parcelable.Creator LEGACY_CREATOR = null, BACKUP_CREATOR = null, SPARE_CREATOR = null;
    /**
     * These keys come from decrypt at class load and name the Bundle entries that newInstance
     * writes and onCreateDialog reads, so both sides must use the same constants.
     */
    public static final String ARG_TEXT = decrypt("4a01c2aa687a7de0df88a3ce4413a802"),
            UNUSED_KEY_A = null, UNUSED_TEXT_A = null,
            UNUSED_KEY_B = null, UNUSED_TEXT_B = null,
            UNUSED_KEY_C = null, UNUSED_TEXT_C = null,
            UNUSED_TEXT_D = null;
    public static final String ARG_TYPE = decrypt("5d3a582ca3fbf071f0828da732f8fe4b");
    public static final String ARG_LAYOUT = decrypt("c935418fbeeaddc998c3471f0762d068");
    /**
     * onDismissAction is set only by the four-argument newInstance and is kept in neither the
     * arguments nor the parcel, so after the fragment manager recreates the fragment it is null
     * and onDismiss skips it.
     */
    private Runnable unusedActionA = null, onDismissAction = null, unusedActionB = null;
    private int unusedCountB = 0, unusedCountC = 0, savedCount = 0, unusedCountA = 0;
    private String type, unusedTextA = null, unusedTextB = null;

    private RateDialogFragment(Parcel source) {
        savedCount = source.readInt();
    }

    /** The fragment manager recreates the fragment through this after rotation or process death. */
    public RateDialogFragment() {
    }

    /**
     * Returns a fragment with text, layout and type set in its arguments.
     */
    public static RateDialogFragment newInstance(String text, int layout, String type) {
        RateDialogFragment fragment = new RateDialogFragment();

        Bundle args = new Bundle();
        args.putString(RateDialogFragment.ARG_TEXT, text);
        args.putInt(RateDialogFragment.ARG_LAYOUT, layout);
        args.putString(RateDialogFragment.ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as the three-argument factory, plus a Runnable that onDismiss runs each time
     * the dialog closes.
     */
    public static RateDialogFragment newInstance(String text, int layout, String type, Runnable onDismissAction) {
        RateDialogFragment fragment = new RateDialogFragment();

        Bundle args = new Bundle();
        args.putString(RateDialogFragment.ARG_TEXT, text);
        args.putInt(RateDialogFragment.ARG_LAYOUT, layout);
        args.putString(RateDialogFragment.ARG_TYPE, type);
        fragment.setArguments(args);
        fragment.onDismissAction = onDismissAction;
        return fragment;
    }

    /**
     * Walks the fragment tree depth first, dismissing each DialogFragment and then recursing into
     * every fragment's child manager, so dialogs nested inside other fragments close as well;
     * dismissAllowingStateLoss lets this run even after state has been saved.
     */
    public static void dismissAllDialogs(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment) {
                DialogFragment dialog = (DialogFragment) fragment;
                dialog.dismissAllowingStateLoss();
            }
            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            if (childFragmentManager != null) {
                dismissAllDialogs(childFragmentManager);
            }
        }
    }

    /**
     * Takes the window token from the dialog's decor view, so it needs getDialog() to be non-null,
     * meaning the dialog must currently exist.
     */
    public void closeKeyboard(Context context) {
        ((InputMethodManager) context.getSystemService(decrypt("60fe0e5393457715a9ef9f166460fcf3"))).hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * The tag serves both as the new dialog's type argument and as its fragment tag; getActivity()
     * is dereferenced, so this fragment must be attached.
     */
    public DialogFragment createDialog(String tag, String text, int layout) {
        DialogFragment dialog = RateDialogFragment.newInstance(text, layout, tag);
        dialog.show(getActivity().getSupportFragmentManager(), tag);
        return dialog;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String defaultText = decrypt("78bb458cb9c889c83a950f429c607e64");

        getArguments().getString(ARG_TEXT, defaultText);
        // type falls back to the same default string as the text, and layout falls back to 0,
        // which inflate cannot resolve, so callers must always supply a real layout id.
        type = getArguments().getString(ARG_TYPE, defaultText);
        int layout = getArguments().getInt(ARG_LAYOUT, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Passing a null root lets the AlertDialog supply the container for the view.
        View view = getActivity().getLayoutInflater().inflate(layout, null);

        PreferenceManager.getDefaultSharedPreferences(getContext());

        // In this branch only the dialogText view is filled; any other views in the layout keep
        // their layout defaults.
        if (type.equals(decrypt("9c10148fe973da4c7b9c18bf094ef00a3b0d74ab3b38f5ca26587d322a3cf0c8"))) {
            TextView textView = view.findViewById(R.id.dialogText);
            textView.setText((String) SplashActivity.settings.getSetting(decrypt("cad7ffad2aae3a0a579d999c0ebbf31636f788f82596c09a045ec54bfefeee2e9e124467027186e2191c3a7422bdcfb4")));
        } else if (type.equals(decrypt("0c4de5a6b25ed3194a829aa97803922e"))) {
            // Views and the animation are looked up by resource name at runtime, so the inflated
            // layout and the package's resources must contain entries with exactly those names.
            LottieAnimationView lottieAnimation = view.findViewById(getResources().getIdentifier(decrypt("7fda85b0bc88d43a80df8fddd003abcffc5d835baf9351330d7d38115696742a"), decrypt("3b1d33a512af2f13aa78c78d4b548648"), view.getContext().getPackageName()));
            lottieAnimation.setAnimation(getResources().getIdentifier(decrypt("fa999f6b4c90429e263189ba86dbbc55"), decrypt("d93eeaba3ae7989ffd90ca53e7daf679"), view.getContext().getPackageName()));
            lottieAnimation.playAnimation();

            TextView textView = view.findViewById(getResources().getIdentifier(decrypt("b3e00ffaa38797a36f11bce07adf13637caee6b2224cacf6561abcd6e86ee4eb"), decrypt("3b1d33a512af2f13aa78c78d4b548648"), view.getContext().getPackageName()));
            textView.setText((String) SplashActivity.settings.getSetting(decrypt("08890b3acad23bcf593b943ec96e0effd9c41396de991466b80eb0dd19fec481")));

            Button dismissButton = view.findViewById(getResources().getIdentifier(decrypt("537a6caf5d6598c054bdd12953217317f722dcbfed3d3f001321d16d4fe909b8"), decrypt("3b1d33a512af2f13aa78c78d4b548648"), view.getContext().getPackageName()));
            dismissButton.setText((String) SplashActivity.settings.getSetting(decrypt("2b1139d21bd11544daaa1ac14e86c935f93618598b0c509830e9321b2def5176")));
            // Shrinks the label uniformly between 1 and 18 dip in 1-dip steps to fit the button;
            // the rate button below allows up to 36 dip.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    dismissButton, 1, 18, 1, TypedValue.COMPLEX_UNIT_DIP);

            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The setting is cast to Integer and unboxed, so it must be stored as a
                    // non-null Integer; the save happens only when it equals 1 and
                    // SplashActivity.dialog exists, and dismissal happens either way.
                    if ((Integer) SplashActivity.settings.getSetting(decrypt("d0339f801edb986df8ee889ca0125645")) == 1 && SplashActivity.dialog != null) {
                        SplashActivity.dialog.save();
                    }
                    getDialog().dismiss();
                }
            });

            Button rateButton = view.findViewById(getResources().getIdentifier(decrypt("537a6caf5d6598c054bdd12953217317fd5fb11cc6bceae3ce4f1f71a757a140"), decrypt("3b1d33a512af2f13aa78c78d4b548648"), view.getContext().getPackageName()));
            rateButton.setText((String) SplashActivity.settings.getSetting(decrypt("2b1139d21bd11544daaa1ac14e86c93559d065b698c1bfc8a1c857b77cd4c3b7")));
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    rateButton, 1, 36, 1, TypedValue.COMPLEX_UNIT_DIP);
            rateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View V) {
                    Intent intent;
                    String action = decrypt("f8e109c0506862d1c845093cac6ec8fc640e13b0409bfc60a7e699c476a35821");

                    // Unlike the dismiss button, this saves whenever SplashActivity.dialog exists,
                    // with no setting check.
                    if (SplashActivity.dialog != null) {
                        SplashActivity.dialog.save();
                    }

                    String packageName = getContext().getPackageName();

                    // Tries the first URI built from a base string plus the package name; if no
                    // activity handles it, it retries with the second base string, and a failure
                    // there propagates out of the click handler.
                    try {
                        intent = new Intent(action, Uri.parse(decrypt("64804d714ba4bf7a9cfdaef64f00ef6b190c2719c2fd2ef472719bf93c1f1be3") + packageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        intent = new Intent(action, Uri.parse(decrypt("1c58abb3f095762659eaf4b963366193a43cd8e7f817250fc70abca1e25d458274d29be6d78bac787b03d416084a3271") + packageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                    // Dismisses 1500 ms later on the current thread's looper; the null check
                    // covers a dialog that was already dismissed or a fragment that was detached
                    // in the meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getDialog() != null) getDialog().dismiss();
                        }
                    }, 1500);
                }
            });
        }

        builder.setView(view);

        Dialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    /**
     * Runs on every dismissal, whether from either button or from outside the dialog; the parent
     * class is called first, then the stored action, then the activity if it implements
     * OnDismissListener.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissAction != null) {
            onDismissAction.run();
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

    /**
     * toggleSoftInput switches the keyboard's state, so calling this while the keyboard is already
     * visible can hide it instead.
     */
    public void showKeyboard(Context context) {
        ((InputMethodManager) context.getSystemService(decrypt("60fe0e5393457715a9ef9f166460fcf3"))).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(savedCount);
    }

}
