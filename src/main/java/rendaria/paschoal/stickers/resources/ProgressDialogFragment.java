/*
 * Builds a dialog from a layout resource and a dialog type passed in its arguments. Two particular
 * type values make the dialog non-cancelable, and the window background is made transparent. On
 * dismissal, the host activity is told if it implements OnDismissListener. A static helper
 * dismisses all dialog fragments in a fragment manager tree.
 */
package rendaria.paschoal.stickers.resources;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.selvarel.StringDecryptor;

import java.util.List;

public class ProgressDialogFragment extends DialogFragment {
    public static final String KEY_BUTTON = null;
    public static final String KEY_COLOR = null;
    public static final String KEY_ICON = null;
    public static final String KEY_LAYOUT_BACKUP = null;
    public static final String KEY_MESSAGE = null;
    public static final String KEY_SIZE = null;
    public static final String KEY_STYLE = null;
    public static final String KEY_LAYOUT_RES = StringDecryptor.decrypt("c935418fbeeaddc998c3471f0762d068");
    public static final String KEY_DIALOG_TYPE = StringDecryptor.decrypt("5d3a582ca3fbf071f0828da732f8fe4b");
    public static final String KEY_TAG = StringDecryptor.decrypt("4a01c2aa687a7de0df88a3ce4413a802");
    private String dialogType;
    private String dialogTypeBackup;
    private String dialogTypeExtra;
    private String dialogTypeLast;
    private String dialogTypeOther;
    public static final String KEY_EXTRA = null;

    /**
     * Stores the tag, layout and type in the argument bundle that onCreateDialog reads back, so
     * instances must come from here, or getArguments() is null there.
     */
    public static ProgressDialogFragment newInstance(String tag, @LayoutRes int layoutRes, String typeOfDialog) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TAG, tag);
        args.putInt(KEY_LAYOUT_RES, layoutRes);
        args.putString(KEY_DIALOG_TYPE, typeOfDialog);
        fragment.setArguments(args);
        return fragment;
    }

    // Dismisses every dialog fragment, including those nested in child fragment managers
    public static void dismissAllDialogs(FragmentManager fm) {
        List<Fragment> associatedFragments = fm.getFragments();
        if (associatedFragments == null) {
            return;
        }

        for (Fragment fragment : associatedFragments) {
            if (fragment instanceof DialogFragment) {
                DialogFragment dialogFragment = (DialogFragment) fragment;
                // Allowing state loss lets this run even after the activity has saved its state.
                dialogFragment.dismissAllowingStateLoss();
            }
            // Recursion goes into every fragment's child manager, including dialogs just
            // dismissed, so nested dialogs close too.
            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            if (childFragmentManager != null) {
                dismissAllDialogs(childFragmentManager);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A missing tag or type falls back to this default, so the equals checks below never see
        // null.
        String defaultValue = StringDecryptor.decrypt("78bb458cb9c889c83a950f429c607e64");
        getArguments().getString(KEY_TAG, defaultValue);
        String typeOfDialog = getArguments().getString(KEY_DIALOG_TYPE, defaultValue);
        dialogType = typeOfDialog;
        // The layout id is 0 when the key is absent.
        int layoutRes = getArguments().getInt(KEY_LAYOUT_RES, 0);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent, so layout params on the layout's root view are not applied.
        View inflatedView = getActivity().getLayoutInflater().inflate(layoutRes, null);

        typeOfDialog = dialogType;
        // Only these two type values block cancelling; any other type keeps DialogFragment's
        // default of cancelable by back press or an outside touch.
        if (typeOfDialog.equals(StringDecryptor.decrypt("ce85b4b3f5ccef400b581e37431362f83d5a68cf4585134071a9e92d5f082027"))) {
            setCancelable(false);
        } else if (typeOfDialog.equals(StringDecryptor.decrypt("9ef203e1af881c3fbbac904d8ba02c3b3b0d74ab3b38f5ca26587d322a3cf0c8"))) {
            setCancelable(false);
        }

        builder.setView(inflatedView);

        AlertDialog dialog = builder.create();
        // A transparent window lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismissal runs first, then the activity is told, but only if it
        // implements the listener.
        super.onDismiss(dialog);
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
        }
    }

}
