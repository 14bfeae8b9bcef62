/*
 * Wraps Meta Audience Network for one Activity with the same flow as the AppLovin manager: a
 * banner placed into the activity's ad container and an interstitial shown after a DialogAd
 * finishes. The constructor initializes the network if needed, the build methods create and load
 * ads, and listener callbacks swap the shimmer placeholder for the banner or fire the stored
 * onAdClosed callback. showInterstitial either shows a loaded ad or runs the caller's continuation
 * directly. Load failures here are not retried.
 */
package com.raldazo.player.AdManager.AdNetwork;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.raldazo.player.AdManager.DialogAd;
import com.raldazo.player.R;

public class FacebookManager {

    private final Activity activity;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private DialogAd dialogAd;
    private RelativeLayout layoutAd, shimmerAd;
    /**
     * Shared between showInterstitial and the interstitial listener, which fires it when the ad is
     * dismissed.
     */
    private OnAdClosed onAdClosed;

    public FacebookManager(Activity activity){
        this.activity = activity;
        if (!AudienceNetworkAds.isInitialized(activity.getApplicationContext()))
            AudienceNetworkAds.initialize(activity.getApplicationContext());
    }

    /**
     * Unlike the AppLovin banner, the id is not checked for emptiness and the fixed 50-dp banner
     * height is used. The adView and shimmerBanner views must exist in the activity's layout.
     */
    public void buildBannerFacebook(String bannerId){
        layoutAd = activity.findViewById(R.id.adView);
        shimmerAd = activity.findViewById(R.id.shimmerBanner);

        adView = new AdView(activity.getApplicationContext(), bannerId, AdSize.BANNER_HEIGHT_50);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A load error shows the shimmer placeholder and hides the ad container.
                shimmerLayout(false);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                displayBannerAd();
            }

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}
        };

        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());

    }

    /**
     * When nextLoad is true, the next interstitial is requested after each dismissal; the callback
     * runs first.
     */
    public void buildInterstitialFacebook(String interId, boolean nextLoad){
        interstitialAd = new InterstitialAd(activity.getApplicationContext(), interId);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {}

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (onAdClosed != null)
                    onAdClosed.onAdClosed();
                if (nextLoad)
                    interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {}

            @Override
            public void onAdLoaded(Ad ad) {}

            @Override
            public void onAdClicked(Ad ad) {}

            @Override
            public void onLoggingImpression(Ad ad) {}
        };

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    /**
     * onAdClosed must be non-null when no ad is loaded, since it is called directly in that
     * branch.
     */
    public void showInterstitial(View clickable, OnAdClosed onAdClosed) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            try {
                if (clickable != null)
                    clickable.setClickable(false);
                dialogAd = new DialogAd(activity);
                dialogAd.setOnDialogAdFinish(() -> {
                    // The null check lets the lambda return quietly if the dialog was already
                    // cleared before it finished.
                    if (dialogAd != null){
                        dialogAd.dismiss();
                        dialogAd = null;
                        if (!activity.isFinishing()){
                            if (clickable != null)
                                clickable.setClickable(true);
                            this.onAdClosed = onAdClosed;
                            if (interstitialAd != null)
                                interstitialAd.show();
                        }
                    }
                });
            } catch (Exception e) {
                // If building the dialog throws, the ad is shown immediately without it.
                this.onAdClosed = onAdClosed;
                interstitialAd.show();
            }
        }
        else
            onAdClosed.onAdClosed();
    }

    public void showInterstitial(View clickable, Intent intent, boolean finish){
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            // Clears any earlier callback so this ad's dismissal does not re-run a previous
            // caller's continuation.
            onAdClosed = null;
            try {
                if (clickable != null)
                    clickable.setClickable(false);
                dialogAd = new DialogAd(activity);
                dialogAd.setOnDialogAdFinish(() -> {
                    dialogAd.dismiss();
                    dialogAd = null;
                    if (!activity.isFinishing()){
                        if (clickable != null)
                            clickable.setClickable(true);
                        // Navigation starts before show is called, so the next activity is
                        // launched regardless of the ad.
                        startActivity(intent, finish);
                        if (interstitialAd != null)
                            interstitialAd.show();
                    }
                });
            } catch (Exception e) {
                startActivity(intent, finish);
                interstitialAd.show();
            }
        }
        else
            startActivity(intent, finish);
    }

    private void startActivity(Intent intent, boolean finish){
        if (intent != null)
            activity.startActivity(intent);
        if (finish)
            activity.finish();
    }

    private void displayBannerAd(){
        // Any exception while attaching the banner is swallowed, leaving the placeholder in its
        // current state.
        try {
            if (adView != null) {
                // The ad view is detached from a previous parent first, since a view can belong to
                // only one container.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                shimmerLayout(true);
                layoutAd.removeAllViews();
                layoutAd.addView(adView);
                layoutAd.invalidate();
            }
        } catch (Exception e){
            // skip
        }
    }

    private void shimmerLayout(boolean loaded){
        if (loaded){
            shimmerAd.setVisibility(View.GONE);
            layoutAd.setVisibility(View.VISIBLE);
        }
        else {
            shimmerAd.setVisibility(View.VISIBLE);
            layoutAd.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses a dialog still on screen but leaves the field set.
     */
    public void cancelDialogAd(){
        if (dialogAd != null && dialogAd.isShowing())
            dialogAd.dismiss();
    }

    /**
     * Destroys the banner's ad view; the reference is kept, so the banner must be rebuilt before
     * reuse.
     */
    public void onBannerDestroy(){
        if (adView != null)
            adView.destroy();
    }

    private void logAd(String track){
        Log.d(FacebookManager.class.getName(), track);
    }

}
