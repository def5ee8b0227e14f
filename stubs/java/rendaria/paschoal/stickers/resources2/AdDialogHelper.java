// Stand-in (stubs/) for the house-ad client: no ad server, so it never has an ad to show. Only the members the ads library calls.
package rendaria.paschoal.stickers.resources2;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/** Shows the full-screen ad dialog. With no ad, nothing is clicked: only its close button ends it. */
public class AdDialogHelper {
    private final Context context;

    public AdDialogHelper(Context context) {
        this.context = context;
    }

    public void init(String appId, String packageName) {
        AdManager.setAppCredentials(appId, packageName);
    }

    public void show(Runnable onCancel, Runnable onDismiss, Runnable onClick) {
        AdDialogFragment.newInstance(context, null, R.layout.ad_dialog, onDismiss)
                .show(((FragmentActivity) context).getSupportFragmentManager(), "ad_dialog");
    }
}
