/*
 * Shows a list screen built in code: a RecyclerView with a StickerAdapter over items, filled by
 * one Volley GET to the pack server. An intent flag may first show the rate prompt, and a target
 * extra selects which list is requested. Items are only added. A failed or unparsable response is
 * only logged and leaves the list as it was.
 */
package rendaria.paschoal.stickers;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.selvarel.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import rendaria.paschoal.stickers.pabd20580feb2.RateDialog;

/**
 * The pack list of one target (the main list when none is given), loaded from the pack server.
 */
public class StickerPackListActivity extends AppCompatActivity {
    public static StickerPackListActivity activeInstance;

    /**
     * This is the same list object the adapter holds. Add to it rather than replacing it, and
     * notify the adapter afterwards.
     */
    public final List<PackListItem> items = new ArrayList<>();
    private StickerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeInstance = this;

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StickerAdapter(this, items);
        list.setAdapter(adapter);
        setContentView(list);

        // A boolean extra, false when absent, decides whether the rate prompt is offered.
        if (getIntent().getBooleanExtra(StringDecryptor.decrypt("9a422c9bda1c6cf01c1407f9d6485960"), false)) {
            offerRating();
        }
        // A missing target extra is null, which loadList turns into an empty target.
        loadList(getIntent().getStringExtra(StringDecryptor.decrypt("5f8795caee0b30b7623a7933a095610f")));
    }

    /** Offers the rate prompt unless the user already chose to rate. */
    private void offerRating() {
        // One dialog is shared across screens; it is created once and then pointed at the current
        // activity.
        if (SplashActivity.dialog == null) {
            SplashActivity.dialog = new RateDialog(this);
        }
        RateDialog rateDialog = SplashActivity.dialog.setContext(this);
        if (!rateDialog.load()) {
            // By their defaults in SplashActivity, the texts passed are the message "Do you like
            // the stickers?", then "Rate", then "Later"; the first and last arguments are null.
            rateDialog.showSimpleDialog(null,
                    (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("08890b3acad23bcf593b943ec96e0effd9c41396de991466b80eb0dd19fec481")),
                    (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("2b1139d21bd11544daaa1ac14e86c93559d065b698c1bfc8a1c857b77cd4c3b7")),
                    (String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("2b1139d21bd11544daaa1ac14e86c935f93618598b0c509830e9321b2def5176")),
                    null);
        }
    }

    /** The list is a JSON array of items at list?target=TARGET on the pack server. */
    private void loadList(String target) {
        // Reads the setting registered with the pack server URL default; the value must end with a
        // slash.
        String packServerUrl = SplashActivity.normalizeUrl((String) SplashActivity.settings.getSetting(StringDecryptor.decrypt("e88b63127546357bd356483280390f84")));
        // Example: base X/ with target "a b" gives X/list?target=a%20b, and a null target gives
        // X/list?target=.
        String url = packServerUrl + "list?target=" + Uri.encode(target == null ? "" : target);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        // An element that is not an object throws JSONException and stops the
                        // loop. Items added before it stay, but notifyDataSetChanged is skipped.
                        items.add(new PackListItem(array.getJSONObject(i)));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        // Creates a new request queue on each call.
        Volley.newRequestQueue(this).add(request);
    }
}
