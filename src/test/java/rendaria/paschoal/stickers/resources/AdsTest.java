/*
 * Drives the banner, interstitial and rewarded ad managers inside a FragmentActivity. Each test
 * picks the network by writing a code into shared preferences, as the ad config does. Code 1 gives
 * the house ad: an AdBannerView banner, or a dialog fragment tagged "ad_dialog". Code 4 gives a
 * banner that fails, code 5 an interstitial or rewarded ad that ends, and codes 2 and 7 match no
 * known network. The house dialog must close with its button and stop polling, and survive
 * recreation; rewards are saved only for a rewarded network.
 */
package rendaria.paschoal.stickers.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import rendaria.paschoal.stickers.AppTestSupport;
import rendaria.paschoal.stickers.resources2.AdBannerView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Encrypted preference keys that storeNetwork decrypts, for the banner and the interstitial
     * network codes.
     */
    private static final String BANNER = "7a91a12b931a0a4916195f215cdb5e815c8cee22ac327c205785c8247b203a20";
    private static final String INTERSTITIAL = "891d80ec2f1eacfb732e528206ebd2c8a1237a0a3b402f9bff549b05be34dde3";
    private ActivityController<FragmentActivity> screen;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = screen.get();
    }

    /** Stores a network code as the ad config does. */
    private void storeNetwork(String hex, int network) {
        // commit rather than apply writes the code before the manager's init reads it.
        activity.getSharedPreferences(StringDecryptor.decrypt("49db960379825cf63e804c10ed2e5ef3"), Context.MODE_PRIVATE).edit()
                .putInt(StringDecryptor.decrypt(hex), network).commit();
    }

    private LinearLayout container() {
        LinearLayout root = new LinearLayout(activity);
        LinearLayout container = new LinearLayout(activity);
        // The container sits inside a root set as the content view, so the ad views added to it
        // are attached to the activity window.
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        return container;
    }

    /** Runs the main looper for a while, then tells whether nothing waits on it any more. */
    private boolean nothingPolls() {
        // Five seconds of looper time lets any pending poll run. A manager that still polled would
        // leave a task scheduled, so the next task time would not be zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero();
    }

    private DialogFragment houseAdDialog(int[] finished) throws Exception {
        storeNetwork(INTERSTITIAL, 1);
        new InterstitialAdManager(activity).init().setOnAdFinish(() -> finished[0]++).show();
        return houseAdDialogShown();
    }

    private DialogFragment houseAdDialogShown() throws Exception {
        DialogFragment[] adDialog = new DialogFragment[1];
        // The wait ends only once the fragment exists, has built its dialog and is showing it.
        AppTestSupport.idleUntil(() -> (adDialog[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ad_dialog")) != null
                && adDialog[0].getDialog() != null && adDialog[0].getDialog().isShowing());
        return adDialog[0];
    }

    @Test
    public void theBannerComesFromTheStoredNetwork() throws Exception {
        storeNetwork(BANNER, 1);
        LinearLayout houseAd = container();
        new BannerAdManager(activity).init().show(houseAd);
        assertTrue(houseAd.getChildAt(0) instanceof AdBannerView);

        storeNetwork(BANNER, 4);
        LinearLayout mobileAd = container();
        BannerAdManager banner = new BannerAdManager(activity).init().show(mobileAd);
        AppTestSupport.idleUntil(() -> banner.adFailed);
        // The failed banner for code 4 leaves the container empty.
        assertEquals(0, mobileAd.getChildCount());

        // For codes 2 and 7, the check is only that no poll is left waiting on the looper.
        for (int network : new int[] {2, 7}) {
            storeNetwork(BANNER, network);
            new BannerAdManager(activity).init().show(container());
            assertTrue("the banner of network " + network + " is still awaited", nothingPolls());
        }
    }

    @Test
    public void anInterstitialOfNoKnownNetworkStillFinishes() throws Exception {
        for (int network : new int[] {2, 7}) {
            storeNetwork(INTERSTITIAL, network);
            int[] finished = new int[1];
            new InterstitialAdManager(activity).init().setOnAdFinish(() -> finished[0]++).show();
            AppTestSupport.idleUntil(() -> finished[0] == 1);
        }
    }

    @Test
    public void anInterstitialRunsItsCallbacksOnceWhenItsAdFails() throws Exception {
        storeNetwork(INTERSTITIAL, 5);
        int[] calls = new int[2];
        new InterstitialAdManager(activity).init().setOnAdInit(() -> calls[0]++).setOnAdFinish(() -> calls[1]++).show();
        AppTestSupport.idleUntil(() -> calls[1] > 0);
        // Extra idle passes give any second callback a chance to run before the counts are
        // checked.
        for (int i = 0; i < 5; i++) AppTestSupport.idleUntil(() -> true);

        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }

    @Test
    public void theHouseAdDialogClosesWithItsButtonAndTheAdFinishes() throws Exception {
        int[] finished = new int[1];
        DialogFragment adDialog = houseAdDialog(finished);
        Button close = adDialog.getDialog().findViewById(rendaria.paschoal.stickers.resources2.R.id.closeButton);
        assertEquals(View.VISIBLE, close.getVisibility());
        View window = adDialog.getDialog().getWindow().getDecorView();
        int[] at = new int[2];
        close.getLocationInWindow(at);
        // The button must have a height and its bottom edge must lie inside the dialog window, so
        // that it is reachable.
        assertTrue("the close button is off the dialog", close.getHeight() > 0 && at[1] + close.getHeight() <= window.getHeight());

        close.performClick();
        AppTestSupport.idleUntil(() -> activity.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(1, finished[0]);
        assertTrue("the closed dialog still polls its ad", nothingPolls());
    }

    @Test
    public void theHouseAdDialogComesBackWhenTheScreenIsRecreated() throws Exception {
        houseAdDialog(new int[1]);
        // recreate replaces the activity instance, so the field is refreshed before looking up the
        // restored dialog.
        screen.recreate();
        activity = screen.get();
        houseAdDialogShown();
    }

    @Test
    public void aSecondRewardedAdClosedEarlyIsNotFinished() throws Exception {
        // Encrypted key for the rewarded network's code, set to 5.
        storeNetwork("089e943fe0605372fc71bd205f32ce0112ca78066b1c9a633a8b0da46cedd93a", 5);
        int[] outcome = new int[2];
        RewardedAdHelper helper = new RewardedAdHelper(activity).init()
                .setOnAdFinished(() -> outcome[0]++).setOnAdNotFinished(() -> outcome[1]++).show();
        AppTestSupport.idleUntil(() -> outcome[0] == 1);

        // Checking again on the same helper after a fresh init reports not finished, while the
        // finished count stays at 1.
        helper.init().checkAdFinished();
        AppTestSupport.idleUntil(() -> outcome[1] == 1);
        assertEquals(1, outcome[0]);
    }

    @Test
    public void rewardsAreSavedOnlyForARewardedNetwork() {
        RewardedAdHelper helper = new RewardedAdHelper(activity);
        // With code 1, saveReward stores nothing and loadReward gives its default of 0; with code
        // 4, the 3 is stored and read back.
        RemoteConfig.rewardedAdNetwork = 1;
        helper.saveReward("coins", 3);
        assertEquals(0, helper.loadReward("coins", 0));

        RemoteConfig.rewardedAdNetwork = 4;
        helper.saveReward("coins", 3);
        assertEquals(3, helper.loadReward("coins", 0));
    }
}
