/*
 * Wraps the AppLovin MAX SDK for one Activity, loading a banner into the activity's ad container
 * and an interstitial that is shown after a DialogAd finishes. The constructor starts SDK
 * initialization, then buildBannerMAX and buildInterstitialMAX create and load ads whose listeners
 * drive display, shimmer placeholder toggling and reloads. Either showInterstitial overload checks
 * readiness and either shows the ad or falls through at once to the caller's continuation, a
 * callback or an activity launch. The onAdClosed field is the hand-off between a show call and the
 * listener's onAdHidden or onAdDisplayFailed, which fire it once the ad ends.
 */
package com.raldazo.player.AdManager.AdNetwork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.raldazo.player.AdManager.DialogAd;
import com.raldazo.player.BuildConfig;
import com.raldazo.player.R;

import java.util.concurrent.TimeUnit;

public class ApplovinManager {

    private final Activity activity;
    private MaxInterstitialAd maxInterstitialAd;
    private MaxAd maxAd;
    /**
     * Counts consecutive interstitial load failures to size the retry delay; reset to zero on each
     * successful load.
     */
    private int retryAttempt;
    private MaxAdView maxBanner;
    private DialogAd dialogAd;
    private RelativeLayout layoutAd, shimmerAd;
    /**
     * Set by the callback overload of showInterstitial just before showing, cleared by the intent
     * overload, and read by the interstitial listener when the ad is hidden or fails to display.
     */
    private OnAdClosed onAdClosed;

    /**
     * Initializes the SDK only if it is not already initialized, so several managers can be built
     * without repeating the setup.
     */
    public ApplovinManager(Activity activity){
        this.activity = activity;
        if (!AppLovinSdk.getInstance(activity).isInitialized()) {
            initializeSDK();
        }
        else
            if (BuildConfig.DEBUG) {
                logAd("Applovin SDK Already Initialized.");
        }
    }

    private void initializeSDK() {
        AppLovinSdk.getInstance(activity.getApplicationContext()).setMediationProvider("max");
        // Initialization is asynchronous; the completion lambda only logs, so ads may be requested
        // before it finishes.
        AppLovinSdk.initializeSdk(activity.getApplicationContext(), configuration -> {
            if (BuildConfig.DEBUG){
                logAd("Applovin Sdk Initialization Complete.");
            }
        });
        if (BuildConfig.DEBUG)
            logAd("Applovin SDK begin Initialize...");
    }

    /**
     * Requires the activity's layout to contain the adView and shimmerBanner views, since
     * shimmerLayout and displayBannerMax use them without null checks. An empty id skips the
     * banner entirely and leaves the placeholder as it is.
     */
    public void buildBannerMAX(String bannerID){
        layoutAd = activity.findViewById(R.id.adView);
        shimmerAd = activity.findViewById(R.id.shimmerBanner);
        if (!bannerID.isEmpty()) {
            maxBanner = new MaxAdView(bannerID, activity);
            maxBanner.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd maxAd) {}

                @Override
                public void onAdCollapsed(MaxAd maxAd) {}

                @Override
                public void onAdLoaded(MaxAd ad) {
                    // The banner is attached to the layout only once it has loaded, so the shimmer
                    // placeholder stays up until then.
                    displayBannerMax();
                    if (BuildConfig.DEBUG)
                        logAd("Applovin Banner loaded.");
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {}

                @Override
                public void onAdHidden(MaxAd ad) {}

                @Override
                public void onAdClicked(MaxAd ad) {}

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    // On failure the shimmer placeholder is shown and the ad container is hidden.
                    shimmerLayout(false);
                    if (BuildConfig.DEBUG)
                        logAd("Applovin Banner failed to load cause : " + error.getMessage());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    if (BuildConfig.DEBUG)
                        logAd("Applovin Banner failed to display cause : " + error.getMessage());
                }
            });
            maxBanner.loadAd();
        }
        else
            if (BuildConfig.DEBUG)
        logAd("Banner placement Id empty ! can't build interstitial ad.");
    }

    /**
     * When buildNextRequest is true, a new load is requested each time the shown ad is hidden, so
     * the next showInterstitial call finds a ready ad.
     */
    public void buildInterstitialMAX(String interstitialID, final boolean buildNextRequest){
        if (!interstitialID.isEmpty()) {
            maxInterstitialAd = new MaxInterstitialAd(interstitialID, activity);
            maxInterstitialAd.setListener(new MaxAdListener() {

                @Override
                public void onAdLoaded(MaxAd ad) {
                    retryAttempt = 0;
                    if (BuildConfig.DEBUG)
                        logAd("Applovin Interstitial loaded.");
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {}

                @Override
                public void onAdHidden(MaxAd ad) {
                    if (buildNextRequest)
                        maxInterstitialAd.loadAd();
                    // Fires the callback only after the ad is dismissed, letting the caller resume
                    // its flow.
                    if (onAdClosed != null)
                        onAdClosed.onAdClosed();
                }

                @Override
                public void onAdClicked(MaxAd ad) {}

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    retryAttempt++;
                    // Exponential backoff, capped at 2^6 seconds
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                    // Handler() with no arguments posts to the Looper of the thread running this
                    // callback.
                    // The chain of reloads ends once the activity is destroyed.
                    new Handler().postDelayed(() -> {
                        if (!activity.isDestroyed()) maxInterstitialAd.loadAd();
                    }, delayMillis);
                    if (BuildConfig.DEBUG)
                        logAd("Applovin Interstitial failed to load : " + error.getMessage());
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // A display failure still reloads and fires the callback, so the caller is
                    // never left waiting for an ad that will not appear.
                    maxInterstitialAd.loadAd();
                    if (onAdClosed != null)
                        onAdClosed.onAdClosed();
                    if (BuildConfig.DEBUG)
                        logAd("Applovin Interstitial failed to display : " + error.getMessage());
                }
            });
            maxInterstitialAd.loadAd();
        }
        else
            if (BuildConfig.DEBUG)
        logAd("Interstitial placement Id empty ! can't build interstitial ad.");
    }

    /**
     * onAdClosed must be non-null when no ad is ready, because it is invoked directly in that
     * branch.
     */
    public void showInterstitial(View clickable, OnAdClosed onAdClosed) {
        if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
            try {
                // The clickable view is disabled while the dialog runs so repeated taps cannot
                // start a second dialog and show.
                if (clickable != null)
                    clickable.setClickable(false);
                dialogAd = new DialogAd(activity);
                dialogAd.setOnDialogAdFinish(() -> {
                    dialogAd.dismiss();
                    dialogAd = null;
                    // If the activity is finishing when the dialog ends, the ad is skipped and the
                    // callback is not fired.
                    if (!activity.isFinishing()){
                        if (clickable != null)
                            clickable.setClickable(true);
                        this.onAdClosed = onAdClosed;
                        if (maxInterstitialAd != null)
                            maxInterstitialAd.showAd();
                    }
                });
            } catch (Exception e) {
                // If building the dialog throws, the ad is shown straight away without the dialog.
                this.onAdClosed = onAdClosed;
                maxInterstitialAd.showAd();
            }
        }
        else
            onAdClosed.onAdClosed();
    }

    public void showInterstitial(View clickable, Intent intent, boolean finish){
        if (maxInterstitialAd != null && maxInterstitialAd.isReady()) {
            // Clears any earlier callback so hiding this ad does not re-run a previous caller's
            // continuation.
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
                        // The navigation is launched before showAd is called, so the next screen
                        // is started whether or not the ad is later displayed.
                        startActivity(intent, finish);
                        if (maxInterstitialAd != null)
                            maxInterstitialAd.showAd();
                    }
                });
            } catch (Exception e) {
                startActivity(intent, finish);
                maxInterstitialAd.showAd();
            }
        }
        else
            startActivity(intent, finish);
    }

    /**
     * A null intent still allows finish to close the current activity, which gives a plain
     * back-navigation after the ad.
     */
    private void startActivity(Intent intent, boolean finish){
        if (intent != null)
            activity.startActivity(intent);
        if (finish)
            activity.finish();
    }

    private void displayBannerMax(){
        if (maxBanner != null) {
            // A view can have only one parent, so the banner is detached from any previous
            // container before being added again on a later load.
            if (maxBanner.getParent() != null) {
                ((ViewGroup) maxBanner.getParent()).removeView(maxBanner);
            }

            shimmerLayout(true);
            layoutAd.removeAllViews();

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The adaptive height comes back in dp and is converted to pixels for the layout
            // params, while the width fills the container.
            int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
            int heightPx = AppLovinSdkUtils.dpToPx(activity.getApplicationContext(), heightDp);

            maxBanner.setLayoutParams(new RelativeLayout.LayoutParams(width, heightPx));
            maxBanner.setExtraParameter("adaptive_banner", "true");
            layoutAd.addView(maxBanner);
            layoutAd.invalidate();
        }
        else
            if (BuildConfig.DEBUG)
            logAd("Failed to attach **Applovin** banner in relativeLayout.");
    }

    public void onDestroyBanner(){}

    public void onBannerResume(){}

    /**
     * true hides the shimmer placeholder and shows the ad container, false does the reverse.
     */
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

    private GradientDrawable generateRectangle(int rectangleColor, float cornerRadius){
        GradientDrawable item = new GradientDrawable();
        item.setShape(GradientDrawable.RECTANGLE);
        item.setColor(rectangleColor);
        item.setCornerRadii(new float[] { cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        return item;
    }

    private GradientDrawable generateAdAttribution(int backgroundColor, float topRadius, float bottomRadius, float rightRadius, float leftRadius) {
        GradientDrawable item = new GradientDrawable();
        item.setShape(GradientDrawable.RECTANGLE);
        item.setColor(backgroundColor);
        // GradientDrawable reads the radii as x,y pairs clockwise from top-left, so topRadius sets
        // top-left, rightRadius top-right, bottomRadius bottom-right and leftRadius bottom-left.
        item.setCornerRadii(new float[] { topRadius, topRadius, rightRadius, rightRadius, bottomRadius, bottomRadius, leftRadius, leftRadius });
        return item;
    }

    private void logAd(String track) {
        Log.d(ApplovinManager.class.getName(), track);
    }

}
