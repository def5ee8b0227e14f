// Stand-in (stubs/) for the house-ad client: no ad server, so it never has an ad to show. Only the members the ads library calls.
package rendaria.paschoal.stickers.resources2;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A button ad: its container stays empty and the given button stays as it is. */
public class PropellerAdView {
    private final Context context;
    private ViewGroup container;

    public PropellerAdView(Context context) {
        this.context = context;
    }

    public PropellerAdView setButton(Object button) {
        return this;
    }

    public PropellerAdView init() {
        container = new LinearLayout(context);
        return this;
    }

    public ViewGroup getPropellerButton() {
        return container;
    }

    public void destroyAd() {
        container.removeAllViews();
    }

    public static void destroyCachedAd() {
        AdManager.currentAd = null;
    }
}
