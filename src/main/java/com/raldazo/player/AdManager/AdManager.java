/*
 * Picks one ad network per ad slot by comparing the network names stored in AppPreferences with
 * fixed keys, and passes the call to that network's manager. The preference lookup runs again on
 * every call, so a changed setting takes effect on the next build or show without rebuilding this
 * object. All five network managers are created in the constructor, even though only the selected
 * one is used for each slot. Callers build an ad first and show it later. When no ad is served,
 * the show methods call onAdClosed directly, so the caller's flow always goes on.
 */
package com.raldazo.player.AdManager;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.raldazo.player.AdManager.AdNetwork.AdMobManager;
import com.raldazo.player.AdManager.AdNetwork.ApplovinManager;
import com.raldazo.player.AdManager.AdNetwork.FacebookManager;
import com.raldazo.player.AdManager.AdNetwork.IronManager;
import com.raldazo.player.AdManager.AdNetwork.OnAdClosed;
import com.raldazo.player.AdManager.AdNetwork.StartAppManager;
import com.raldazo.player.Helper.AppPreferences;
import com.raldazo.player.R;

public class AdManager {

    private final Activity activity;
    /**
     * Counts showInterstitial calls since the last served ad. It is static, so every AdManager
     * instance, in any activity, shares one count. It is public, so other code can reset or read
     * it.
     */
    public static int counterAdServing = 0;
    /**
     * Read once in the constructor, so a later change to the interval setting only applies to
     * AdManager objects built after it. A value of 0 turns interval-based interstitials off.
     */
    private final int clickCount;

    private AdMobManager adMobManager;
    private FacebookManager facebookManager;
    private ApplovinManager applovinManager;
    private IronManager ironManager;
    private StartAppManager startAppManager;

    private final AppPreferences prefSettings;

    /**
     * The selected network names are matched with equalsIgnoreCase, so a stored value such as
     * "AdMob" still selects this branch.
     */
    private final String ADMOB = "admob";
    private final String FACEBOOK = "facebook";
    private final String APPLOVIN = "applovin";
    private final String IRONSOURCE = "ironsource";
    private final String STARTAPP = "startapp";

    public AdManager(Activity activity) {
        this.activity = activity;

        prefSettings = new AppPreferences(activity.getApplicationContext());
        clickCount = prefSettings.getIntervalClick(); //Read ad interval counter value
        initializeNetwork();
    }

    private void initializeNetwork() {
        adMobManager = new AdMobManager(activity);
        facebookManager = new FacebookManager(activity);
        applovinManager = new ApplovinManager(activity);
        ironManager = new IronManager(activity, prefSettings.getIronSourceKey());
        startAppManager = new StartAppManager(activity);
    }
    //AD Network Selection
    //=========================================================================

    //Build Ad Banner
    public void buildBanner() {
        // A stored banner network that matches none of the keys hides the whole banner container
        // instead of leaving empty space.
        if (isBannerNetwork(ADMOB)) adMobManager.buildBannerAd(prefSettings.getAdMobBanner());
        else if (isBannerNetwork(FACEBOOK)) facebookManager.buildBannerFacebook(prefSettings.getFacebookBanner());
        else if (isBannerNetwork(APPLOVIN)) applovinManager.buildBannerMAX(prefSettings.getApplovinBanner());
        else if (isBannerNetwork(IRONSOURCE)) ironManager.buildBannerIron();
        else if (isBannerNetwork(STARTAPP)) startAppManager.buildBannerStartapp(prefSettings.getStartappAppId());
        else activity.findViewById(R.id.bannerBody).setVisibility(View.GONE);
    }

    //Build Ad INterstitial
    public void buildInterstitial(boolean buildAll) {
        // Only the AdMob and Facebook branches pass buildAll on; the other branches pass a fixed
        // flag to their managers.
        if (isInterstitialNetwork(ADMOB))
            adMobManager.buildInterstitialAd(prefSettings.getAdMobInterstitial(), buildAll);
        else if (isInterstitialNetwork(FACEBOOK))
            facebookManager.buildInterstitialFacebook(prefSettings.getFacebookInterstitial(), buildAll);
        else if (isInterstitialNetwork(APPLOVIN))
            applovinManager.buildInterstitialMAX(prefSettings.getApplovinInterstitial(), true);
        else if (isInterstitialNetwork(IRONSOURCE)) ironManager.buildInterstitialIron(true);
        else if (isInterstitialNetwork(STARTAPP)) startAppManager.buildInterstitialStartapp(true);
    }

    //Build Ad INterstitial Exit Player
    public void buildInterstitialExitPlayer(boolean buildAll) {
        // Uses the separate exit-player network setting, so the exit ad can come from a different
        // network than the regular interstitial.
        if (isInterstitialNetworkExitPlayer(ADMOB))
            adMobManager.buildInterstitialAd(prefSettings.getAdMobInterstitial(), buildAll);
        else if (isInterstitialNetworkExitPlayer(FACEBOOK))
            facebookManager.buildInterstitialFacebook(prefSettings.getFacebookInterstitial(), buildAll);
        else if (isInterstitialNetworkExitPlayer(APPLOVIN))
            applovinManager.buildInterstitialMAX(prefSettings.getApplovinInterstitial(), true);
        else if (isInterstitialNetworkExitPlayer(IRONSOURCE)) ironManager.buildInterstitialIron(true);
        else if (isInterstitialNetworkExitPlayer(STARTAPP)) startAppManager.buildInterstitialStartapp(false);
    }

    //Show Interstitial Ad
    public void showInterstitial(final View view, final OnAdClosed onAdClosed) {
        //Ad Interval Condition
        if (clickCount != 0) {
            // Worked example with clickCount 3: the first and second calls leave the counter at 1
            // and 2 and go straight to onAdClosed. The third call makes it 3, 3 % 3 == 0, so the
            // counter goes back to 0 and an ad is shown.
            counterAdServing++;
            if (counterAdServing % clickCount == 0) {
                // Resetting after a hit keeps the counter small and starts a new interval of
                // clickCount calls.
                counterAdServing = 0;
                showInterstitialAdSwitch(view, onAdClosed);
            } else onAdClosed.onAdClosed();
        } else {
            // An interval of 0 would make the modulo divide by zero, so this branch skips ads
            // entirely and only continues the caller's flow.
            onAdClosed.onAdClosed();
        }
    }

    /**
     * Leaves counterAdServing untouched, so exit ads neither use up nor reset the regular
     * interval.
     */
    public void showInterstitialExitPlayer(final View view, final OnAdClosed onAdClosed) {
        //The ad interval is not applied here, the ad is always served.
        if (isInterstitialNetworkExitPlayer(ADMOB)) adMobManager.showInterstitial(view, onAdClosed);
        else if (isInterstitialNetworkExitPlayer(FACEBOOK))
            facebookManager.showInterstitial(view, onAdClosed);
        else if (isInterstitialNetworkExitPlayer(APPLOVIN))
            applovinManager.showInterstitial(view, onAdClosed);
        else if (isInterstitialNetworkExitPlayer(IRONSOURCE)) ironManager.showInterstitial(view, onAdClosed);
        else if (isInterstitialNetworkExitPlayer(STARTAPP)) startAppManager.showInterstitial(view, onAdClosed);
        else onAdClosed.onAdClosed();
    }

    /**
     * Reached only after the interval check has passed. The chosen manager still calls onAdClosed
     * itself when it has no loaded ad.
     */
    private void showInterstitialAdSwitch(final View view, final OnAdClosed onAdClosed) {
        if (isInterstitialNetwork(ADMOB)) adMobManager.showInterstitial(view, onAdClosed);
        else if (isInterstitialNetwork(FACEBOOK)) facebookManager.showInterstitial(view, onAdClosed);
        else if (isInterstitialNetwork(APPLOVIN)) applovinManager.showInterstitial(view, onAdClosed);
        else if (isInterstitialNetwork(IRONSOURCE)) ironManager.showInterstitial(view, onAdClosed);
        else if (isInterstitialNetwork(STARTAPP)) startAppManager.showInterstitial(view, onAdClosed);
        else onAdClosed.onAdClosed();
    }

    //Utils
    //=========================================================================

    private boolean isBannerNetwork(String adNetwork) {
        return (prefSettings.getBannerNetwork().equalsIgnoreCase(adNetwork));
    }

    private boolean isInterstitialNetwork(String adNetwork) {
        return (prefSettings.getInterstitialNetwork().equalsIgnoreCase(adNetwork));
    }

    private boolean isInterstitialNetworkExitPlayer(String adNetwork) {
        return (prefSettings.getInterstitialNetworkExitPlayer().equalsIgnoreCase(adNetwork));
    }

    private void adLogs(String track) {
        Log.d("motya", track);
    }

}
