/*
 * Wraps the IronSource SDK for one Activity. The constructor sets the user ID and initializes the
 * interstitial, rewarded video and banner units with an app key. buildBannerIron then places a
 * banner in the adView container, and buildInterstitialIron loads an interstitial and registers
 * the listener that handles close and show failure. Both showInterstitial variants first show a
 * DialogAd and, when it finishes, show the interstitial if one is ready. One variant reports the
 * close through the onAdClosed field, which only the listener registered by buildInterstitialIron
 * reads; the other starts an Intent.
 */
package com.raldazo.player.AdManager.AdNetwork;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.raldazo.player.AdManager.DialogAd;
import com.raldazo.player.BuildConfig;
import com.raldazo.player.R;

public class IronManager {
    private final Activity activity;
    /**
     * Kept so destroyBannerIronSource can destroy the banner and remove it from layoutAd.
     */
    private IronSourceBannerLayout ironSourceBanner;
    /**
     * layoutAd holds the banner and shimmerAd is its placeholder; shimmerLayout makes exactly one
     * of them visible.
     */
    private RelativeLayout layoutAd, shimmerAd;
    /**
     * Read by the interstitial listener on both close and show failure.
     */
    private OnAdClosed onAdClosed;
    /**
     * The dialog shown before the ad, set to null once it finishes.
     */
    private DialogAd dialogAd;

    /**
     * The advertiser ID from the SDK becomes the user ID. Any exception during setup is caught and
     * logged only in debug builds, so construction succeeds even if initialization did not.
     */
    public IronManager(Activity activity, String appKey) {
        this.activity = activity;
        try {
            String advertisingId = IronSource.getAdvertiserId(activity.getApplicationContext());
            IronSource.setUserId(advertisingId);
            IronSource.init(activity.getApplicationContext(), appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
            if (BuildConfig.DEBUG) logAd("IronSource SDK begin Initialize...");
        } catch (Exception ex) {
            if (BuildConfig.DEBUG) logAd("Initialize IronSource SDK wrong : " + ex.getMessage());
        }
    }

    /**
     * The banner starts hidden behind the shimmer placeholder and replaces it on load; a failed
     * load keeps the placeholder. Both views must exist in the Activity's layout, otherwise the
     * exception is caught and logged.
     */
    public void buildBannerIron() {
        try {
            layoutAd = activity.findViewById(R.id.adView);
            shimmerAd = activity.findViewById(R.id.shimmerBanner);
            shimmerLayout(false);

            ironSourceBanner = IronSource.createBanner(activity, ISBannerSize.BANNER);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Added as the container's first child, filling it.
            layoutAd.addView(ironSourceBanner, 0, layoutParams);

            if (ironSourceBanner != null) {
                ironSourceBanner.setLevelPlayBannerListener(new LevelPlayBannerListener() {
                    @Override
                    public void onAdLoaded(AdInfo adInfo) {
                        shimmerLayout(true);
                        if (BuildConfig.DEBUG) logAd("IronSourceBanner loaded.");
                    }

                    @Override
                    public void onAdLoadFailed(IronSourceError ironSourceError) {
                        shimmerLayout(false);
                        if (BuildConfig.DEBUG) logAd("IronSourceBanner failed to load : " + ironSourceError.getErrorMessage());
                    }

                    @Override
                    public void onAdClicked(AdInfo adInfo) {
                    }

                    @Override
                    public void onAdScreenPresented(AdInfo adInfo) {
                    }

                    @Override
                    public void onAdScreenDismissed(AdInfo adInfo) {
                    }

                    @Override
                    public void onAdLeftApplication(AdInfo adInfo) {
                    }
                });
                IronSource.loadBanner(ironSourceBanner);
                if (BuildConfig.DEBUG) logAd("buildBannerIron..");
            } else {
                if (BuildConfig.DEBUG) logAd("buildBannerIron : createBanner null.");
            }
        } catch (Exception ex) {
            if (BuildConfig.DEBUG) logAd("something wrong when Build Banner IronSource : " + ex.getMessage());
        }
    }

    /**
     * With buildNextRequest true, each close requests the next interstitial, so one can be ready
     * for the following show.
     */
    public void buildInterstitialIron(final boolean buildNextRequest) {
        try {
            IronSource.loadInterstitial();
            IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
                @Override
                public void onAdReady(AdInfo adInfo) {
                    if (BuildConfig.DEBUG) logAd("Interstitial ironsSource is ready.");
                }

                @Override
                public void onAdLoadFailed(IronSourceError ironSourceError) {
                    if (BuildConfig.DEBUG) logAd("Interstitial ironsSource failed loading causes : " + ironSourceError.getErrorMessage());
                }

                @Override
                public void onAdOpened(AdInfo adInfo) {
                }

                @Override
                public void onAdShowSucceeded(AdInfo adInfo) {

                }

                @Override
                public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                    if (BuildConfig.DEBUG) logAd("Interstitial ironsSource failed show causes : " + ironSourceError.getErrorMessage());
                    // A failed show is treated like a close, so the caller's flow continues.
                    if(onAdClosed != null) {
                        onAdClosed.onAdClosed();
                    }
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                }

                @Override
                public void onAdClosed(AdInfo adInfo) {
                    if (BuildConfig.DEBUG) logAd("onAdClosed");
                    if (buildNextRequest) {
                        IronSource.loadInterstitial();
                    }
                    // Holds the callback stored by the most recent showInterstitial(View,
                    // OnAdClosed) call; the intent variant clears it.
                    if(onAdClosed != null) {
                        onAdClosed.onAdClosed();
                    }

                }
            });
        } catch (Exception ex) {
            if (BuildConfig.DEBUG) logAd("something wrong in Build Interstitial IronSource : " + ex.getMessage());
        }
    }

    /**
     * When no ad is ready, onClose runs at once so the caller proceeds without an ad. Otherwise the
     * button stays unclickable until the dialog finishes, and onClose runs later from onAdClosed.
     */
    public void showInterstitial(final View button, final OnAdClosed onClose) {
        if (IronSource.isInterstitialReady()) {
            try {
                if (button != null) button.setClickable(false);
                // DialogAd's finish callback drives the rest; the interstitial is shown only after
                // the dialog ends.
                dialogAd = new DialogAd(activity);

                dialogAd.setOnDialogAdFinish(() -> {
                    dialogAd.dismiss();
                    dialogAd = null;
                    // If the activity is finishing when the dialog ends, no ad is shown and onClose
                    // is never called. An ad that is no longer ready calls onClose at once.
                    if (!activity.isFinishing()) {
                        if (button != null) button.setClickable(true);
                        // Stored just before showing, so the listener's onAdClosed hands control
                        // back to this call's onClose.
                        onAdClosed = onClose;
                        if(IronSource.isInterstitialReady()) IronSource.showInterstitial(activity);
                        else if (onClose != null) onClose.onAdClosed();
                    }
                });
            } catch (Exception e) {
                // If building the dialog throws, the ad is shown at once without the dialog.
                onAdClosed = onClose;
                IronSource.showInterstitial(activity);
            }
        } else {
            if(onClose != null) onClose.onAdClosed();
        }

    }

    /**
     * Same dialog-first flow as the callback variant, but the Intent starts just before the ad is
     * shown rather than after it closes. With no ready ad, the Intent starts at once.
     */
    public void showInterstitial(final View button, final Intent intent, final boolean isIntentFinished) {
        try {
            if (IronSource.isInterstitialReady()) {
                // Cleared so a close from this ad does not re-run a callback stored by an earlier
                // call.
                onAdClosed = null;
                try {
                    if (button != null) button.setClickable(false);
                    dialogAd = new DialogAd(activity);

                    dialogAd.setOnDialogAdFinish(() -> {
                        dialogAd.dismiss();
                        dialogAd = null;
                        if (!activity.isFinishing()) {
                            if (button != null) button.setClickable(true);
                            startActivity(intent, isIntentFinished);
                            // Readiness is checked again after the dialog; if it has lapsed, the
                            // Intent has already started and no ad is shown.
                            if(IronSource.isInterstitialReady()) IronSource.showInterstitial(activity);
                        }
                    });
                } catch (Exception ex) {
                    startActivity(intent, isIntentFinished);
                    IronSource.showInterstitial(activity);
                }
            } else {
                startActivity(intent, isIntentFinished);
            }
        } catch (Exception ex) {
            if (BuildConfig.DEBUG) logAd("Show Iron Interstitial wrong cause : " + ex.getMessage());
        }
    }

    /**
     * A null intent still finishes the Activity when isIntentFinished is true.
     */
    private void startActivity(Intent intent, boolean isIntentFinished) {
        if (intent != null)
            activity.startActivity(intent);
        if (isIntentFinished) activity.finish();
    }

    /**
     * Destroys the banner through the SDK, then detaches it from layoutAd; a missing banner is
     * only logged.
     */
    public void destroyBannerIronSource() {
        try {
            if (BuildConfig.DEBUG) logAd("destroyBannerIronSource()");
            if (ironSourceBanner != null) {
                IronSource.destroyBanner(ironSourceBanner);
                layoutAd.removeView(ironSourceBanner);
                if (BuildConfig.DEBUG) logAd("IronSourceBanner Destroyed !");
            } else {
                if (BuildConfig.DEBUG) logAd("IronSourceBanner Destroyed : layoutAd null.");
            }
        } catch (Exception ex) {
            if (BuildConfig.DEBUG) logAd("IronSourceBanner Destroyed Exception : " + ex.getMessage());
        }
    }

    public void onBannerResume() {
    }

    /**
     * true shows the loaded banner and hides the shimmer, false does the reverse; buildBannerIron
     * must have looked up both views first.
     */
    private void shimmerLayout(boolean resumeShimmer) {
        if (resumeShimmer) {
            shimmerAd.setVisibility(View.GONE);
            layoutAd.setVisibility(View.VISIBLE);
        } else {
            shimmerAd.setVisibility(View.VISIBLE);
            layoutAd.setVisibility(View.GONE);
        }
    }

    /**
     * Callers log only in debug builds; the tag is the class's fully qualified name.
     */
    private void logAd(String logAds) {
        Log.d(IronManager.class.getName(), logAds);
    }


}
