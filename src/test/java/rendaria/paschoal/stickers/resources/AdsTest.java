package rendaria.paschoal.stickers.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.selvarel.StringDecryptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rendaria.paschoal.stickers.AppTestSupport;
import rendaria.paschoal.stickers.resources2.AdBannerView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Stores a network code as the ad config does. */
    private void storeNetwork(String hex, int network) {
        activity.getSharedPreferences(StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), Context.MODE_PRIVATE).edit()
                .putInt(StringDecryptor.decrypt(hex), network).commit();
    }

    private LinearLayout container() {
        LinearLayout root = new LinearLayout(activity);
        LinearLayout container = new LinearLayout(activity);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        return container;
    }

    @Test
    public void theBannerComesFromTheStoredNetwork() throws Exception {
        storeNetwork("7a91a12b931a0a4916195f215cdb5e815c8cee22ac327c205785c8247b203a20", 1);
        LinearLayout houseAd = container();
        new BannerAdManager(activity).init().show(houseAd);
        assertTrue(houseAd.getChildAt(0) instanceof AdBannerView);

        storeNetwork("7a91a12b931a0a4916195f215cdb5e815c8cee22ac327c205785c8247b203a20", 4);
        LinearLayout mobileAd = container();
        BannerAdManager banner = new BannerAdManager(activity).init().show(mobileAd);
        AppTestSupport.idleUntil(() -> banner.adFailed);
        assertEquals(0, mobileAd.getChildCount());
    }

    @Test
    public void anInterstitialRunsItsCallbacksOnceWhenItsAdFails() throws Exception {
        storeNetwork("891d80ec2f1eacfb732e528206ebd2c8a1237a0a3b402f9bff549b05be34dde3", 5);
        int[] calls = new int[2];
        new InterstitialAdManager(activity).init().setOnAdInit(() -> calls[0]++).setOnAdFinish(() -> calls[1]++).show();
        AppTestSupport.idleUntil(() -> calls[1] > 0);
        for (int i = 0; i < 5; i++) AppTestSupport.idleUntil(() -> true);

        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }

    @Test
    public void theHouseAdDialogClosesWithItsButton() throws Exception {
        storeNetwork("891d80ec2f1eacfb732e528206ebd2c8a1237a0a3b402f9bff549b05be34dde3", 1);
        new InterstitialAdManager(activity).init().show();
        AppTestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ad_dialog") != null);
        DialogFragment adDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ad_dialog");
        AppTestSupport.idleUntil(() -> adDialog.getDialog() != null);
        Button close = adDialog.getDialog().findViewById(rendaria.paschoal.stickers.resources2.R.id.closeButton);
        assertEquals(View.VISIBLE, close.getVisibility());
        View window = adDialog.getDialog().getWindow().getDecorView();
        int[] at = new int[2];
        close.getLocationInWindow(at);
        assertTrue("the close button is off the dialog", close.getHeight() > 0 && at[1] + close.getHeight() <= window.getHeight());

        close.performClick();
        AppTestSupport.idleUntil(() -> activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void rewardsAreSavedOnlyForARewardedNetwork() {
        RewardedAdHelper helper = new RewardedAdHelper(activity);
        RemoteConfig.columnCountA = 1;
        helper.saveReward("coins", 3);
        assertEquals(0, helper.loadReward("coins", 0));

        RemoteConfig.columnCountA = 4;
        helper.saveReward("coins", 3);
        assertEquals(3, helper.loadReward("coins", 0));
    }
}
