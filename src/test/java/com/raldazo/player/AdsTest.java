/*
 * Robolectric tests of the ad layer as the cast screen uses it, where the tests expect every ad
 * load to fail and check what the app does afterwards. Each test first fills AppPreferences
 * through configured(), picks a network by name, then builds ActivityCast or an AdManager over it
 * and lets the main looper run so load callbacks and delays fire. AdManager.counterAdServing is
 * static and shared by every AdManager instance, so the tests reset it before counting. The
 * assertions cover view visibility and whether each continuation runnable ran, never an ad
 * actually shown.
 */
package com.raldazo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.raldazo.player.Activities.ActivityCast;
import com.raldazo.player.AdManager.AdManager;
import com.raldazo.player.Helper.AppPreferences;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The banner test expects "AdMob" and "APPLOVIN" to show the banner block despite their letter
     * case, and "startapp" and "other" to hide it.
     */
    private static final String[] NETWORKS = {"AdMob", "facebook", "APPLOVIN", "ironsource", "startapp", "other"};
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);

    /**
     * Gives every network its banner, interstitial, key or app id; each test calls this before
     * building a screen, because the screen reads these values when it is built.
     */
    private void configured() {
        prefs.setAdMobBanner("ca-app-pub-1/1");
        prefs.setAdMobInterstitial("ca-app-pub-1/2");
        prefs.setFacebookBanner("fb_banner");
        prefs.setFacebookInterstitial("fb_inter");
        prefs.setApplovinBanner("max_banner");
        prefs.setApplovinInterstitial("max_inter");
        prefs.setIronSourceKey("iron_key");
        prefs.setStartappAppId("123456");
    }

    /**
     * Moves the main looper's fake clock forward 3 seconds and runs every task due in that window,
     * so posted ad callbacks fire before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void bannerOfEachNetworkFailsOfflineAndAnyOtherNameHidesTheBlock() {
        configured();
        for (String network : NETWORKS) {
            prefs.setBannerNetwork(network);
            ActivityCast screen = Robolectric.buildActivity(ActivityCast.class).setup().get();
            idle();
            // Only "startapp" and "other" expect bannerBody GONE; each other name expects the
            // block VISIBLE.
            boolean hidden = network.equals("startapp") || network.equals("other");
            assertEquals(network, hidden ? View.GONE : View.VISIBLE, screen.findViewById(R.id.bannerBody).getVisibility());
            ViewGroup adView = screen.findViewById(R.id.adView);
            // For a shown block, a failed load must leave adView hidden or with no child view.
            assertTrue(network, hidden || adView.getVisibility() == View.GONE || adView.getChildCount() == 0);
            // The shimmer placeholder is expected to stay visible after the load fails.
            assertTrue(network, hidden || screen.findViewById(R.id.shimmerBanner).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void intervalSendsEveryNthCallToTheNetworkAndAllCallersGoOn() {
        configured();
        prefs.setIntervalClick(3);
        prefs.setInterstitialNetwork("admob");
        // Reset because the counter is static and would otherwise carry over from an earlier test.
        AdManager.counterAdServing = 0;
        int[] continued = {0};
        ActivityCast first = Robolectric.buildActivity(ActivityCast.class).setup().get();
        AdManager ads = new AdManager(first);
        ads.buildInterstitial(true);
        idle();
        ads.showInterstitial(null, () -> continued[0]++);
        // A second AdManager on another screen raises the same static counter, which is why the
        // count reaches 2 after two calls on two managers.
        new AdManager(Robolectric.buildActivity(ActivityCast.class).setup().get()).showInterstitial(null, () -> continued[0]++);
        assertEquals(2, AdManager.counterAdServing);
        ads.showInterstitial(null, () -> continued[0]++);
        // Interval 3: the calls take the counter 0→1→2, and the third call is the served turn,
        // which wraps it back to 0.
        assertEquals(0, AdManager.counterAdServing);
        assertEquals(3, continued[0]);
        // Even on the served turn no dialog is expected, and all three callers have still gone on.
        assertTrue(ShadowDialog.getLatestDialog() == null);

        // With interval 0 the call must still run its continuation and leave the counter at 0.
        prefs.setIntervalClick(0);
        new AdManager(first).showInterstitial(null, () -> continued[0]++);
        assertEquals(4, continued[0]);
        assertEquals(0, AdManager.counterAdServing);
    }

    @Test
    public void everyNetworksInterstitialAndExitAdHandOnOffline() {
        configured();
        for (String network : NETWORKS) {
            prefs.setInterstitialNetwork(network);
            // The exit-player network is set to the same name, so each pass checks both kinds of
            // interstitial for one network.
            prefs.setInterstitialNetworkExitPlayer(network);
            AdManager.counterAdServing = 0;
            AdManager ads = new AdManager(Robolectric.buildActivity(ActivityCast.class).setup().get());
            ads.buildInterstitial(true);
            ads.buildInterstitialExitPlayer(false);
            idle();
            int[] continued = {0};
            ads.showInterstitial(null, () -> continued[0]++);
            ads.showInterstitialExitPlayer(null, () -> continued[0]++);
            // A second idle lets continuations that are posted after the failed load run.
            idle();
            // Exactly 2 per network: one continuation from showInterstitial and one from
            // showInterstitialExitPlayer.
            assertEquals(network, 2, continued[0]);
        }
        // AppLovin retries its failed load with a growing back-off; the app keeps going meanwhile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
    }
}
