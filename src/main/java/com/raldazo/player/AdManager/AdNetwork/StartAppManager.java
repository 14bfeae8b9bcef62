/*
 * Wraps the StartApp SDK to load a banner into the activity's ad container and to load and show
 * full-screen interstitials, initializing the SDK at most once per process through a static flag.
 * buildBannerStartapp builds the banner, and its listener either swaps the shimmer placeholder for
 * the ad or hides the whole banner area on failure. Interstitials are loaded with
 * buildInterstitialStartapp and shown by either showInterstitial overload, which wait for a
 * DialogAd finish callback before calling showAd. The shared adDisplayListener sends close and
 * not-displayed events to whatever OnAdClosed callback is stored at that moment, and can chain the
 * next load.
 */
package com.raldazo.player.AdManager.AdNetwork;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.raldazo.player.AdManager.DialogAd;
import com.raldazo.player.BuildConfig;
import com.raldazo.player.R;
import com.startapp.sdk.ads.banner.Banner;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppManager {

    private static final String TAG = "StartAppManager";
    private final Activity activity;
    /**
     * Holds the most recently loaded interstitial and is replaced on every loadInterstitial call;
     * it stays null until the first load, which showInterstitial treats as not ready.
     */
    private StartAppAd startAppAd;
    private Banner startAppBanner;
    private RelativeLayout layoutAd;
    private RelativeLayout shimmerAd;
    /**
     * Run by adDisplayListener when an ad closes or fails to display; it is stored just before
     * showAd and cleared by the Intent overload of showInterstitial.
     */
    private OnAdClosed onAdClosed;
    private DialogAd dialogAd;
    // When true, a new interstitial is loaded as soon as the shown one is closed
    private boolean loadNextOnClose = false;
    /**
     * Static, so every instance shares one SDK init; it is set only after init succeeds, so a
     * missing ID or a thrown error lets a later call try again.
     */
    private static boolean sdkInitialized = false;

    /**
     * Both showInterstitial overloads use this one listener, so the callback that runs is whatever
     * onAdClosed holds when the event fires.
     */
    private final AdDisplayListener adDisplayListener = new AdDisplayListener() {
        @Override
        public void adHidden(Ad ad) {
            // Starts the replacement load before running the callback, so the next request is
            // already under way when the caller continues.
            if (loadNextOnClose) {
                loadInterstitial();
            }
            if (onAdClosed != null) {
                onAdClosed.onAdClosed();
            }
        }

        @Override
        public void adDisplayed(Ad ad) {
        }

        @Override
        public void adClicked(Ad ad) {
        }

        @Override
        public void adNotDisplayed(Ad ad) {
            if (onAdClosed != null) {
                onAdClosed.onAdClosed();
            }
        }
    };

    public StartAppManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Synchronized on the class so two callers cannot both pass the sdkInitialized check and init
     * twice.
     */
    private static synchronized void initSdk(Activity activity, String appId) {
        if (sdkInitialized) {
            return;
        }
        // Null, blank or the literal "0" count as no ID, and the method returns without setting
        // the flag.
        if (appId == null || appId.trim().isEmpty() || "0".equals(appId)) {
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "StartApp app ID missing, skipping SDK init");
            }
            return;
        }
        try {
            // Passes the application context, which outlives this activity.
            StartAppSDK.init(activity.getApplicationContext(), appId, false);
            sdkInitialized = true;
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "StartApp SDK initialized");
            }
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "StartApp SDK init error: " + e.getMessage());
            }
        }
    }

    public void buildBannerStartapp(String appId) {
        // Same ID check as initSdk, but here a missing ID also hides the bannerBody container so
        // no empty slot is left.
        if (appId == null || appId.trim().isEmpty() || "0".equals(appId)) {
            activity.findViewById(R.id.bannerBody).setVisibility(View.GONE);
            return;
        }
        initSdk(activity, appId);
        // Both views must exist in the activity layout, because shimmerLayout always toggles them
        // as a pair.
        layoutAd = activity.findViewById(R.id.adView);
        shimmerAd = activity.findViewById(R.id.shimmerBanner);
        try {
            startAppBanner = new Banner(activity);
            // MATCH_PARENT width with WRAP_CONTENT height lets the banner fill the container's
            // width and size its own height.
            startAppBanner.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            startAppBanner.setBannerListener(new BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    displayBanner();
                    if (BuildConfig.DEBUG) {
                        Log.d(TAG, "StartApp banner loaded");
                    }
                }

                @Override
                public void onFailedToReceiveAd(View view) {
                    // Resets the pair to the placeholder state, then hides the enclosing
                    // bannerBody view.
                    shimmerLayout(false);
                    activity.findViewById(R.id.bannerBody).setVisibility(View.GONE);
                    if (BuildConfig.DEBUG) {
                        Log.d(TAG, "StartApp banner failed to load");
                    }
                }

                @Override
                public void onImpression(View view) {
                }

                @Override
                public void onClick(View view) {
                }
            });
            // Clears any earlier banner from the container so that repeated builds do not stack
            // views.
            layoutAd.removeAllViews();
            layoutAd.addView(startAppBanner);
            // The load result arrives later through the listener above, not from this call.
            startAppBanner.loadAd();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "buildBannerStartapp error: " + e.getMessage());
            }
            // Any exception while building the banner hides the banner area, just as a load
            // failure does.
            activity.findViewById(R.id.bannerBody).setVisibility(View.GONE);
        }
    }

    public void buildInterstitialStartapp(boolean nextAd) {
        // Stored rather than passed along, so adHidden can read it each time an interstitial
        // closes.
        loadNextOnClose = nextAd;
        loadInterstitial();
    }

    private void loadInterstitial() {
        try {
            // Makes a fresh StartAppAd on every load and drops the earlier one, so
            // showInterstitial works with the latest instance.
            startAppAd = new StartAppAd(activity);
            // The listener only logs, so readiness is checked later through isReady in
            // showInterstitial.
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    if (BuildConfig.DEBUG) {
                        Log.d(TAG, "StartApp interstitial loaded");
                    }
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                    if (BuildConfig.DEBUG) {
                        Log.d(TAG, "StartApp interstitial failed to load");
                    }
                }
            });
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "buildInterstitialStartapp error: " + e.getMessage());
            }
        }
    }

    public void showInterstitial(View view, OnAdClosed onClose) {
        // When no ad is ready, the callback runs at once, so the caller goes on as if an ad had
        // closed.
        if (startAppAd == null || !startAppAd.isReady()) {
            onClose.onAdClosed();
            return;
        }
        try {
            if (view != null) {
                // Disables the trigger view while the DialogAd is pending so repeated taps do not
                // stack dialogs; it is enabled again in the finish callback unless the activity is
                // finishing.
                view.setClickable(false);
            }
            dialogAd = new DialogAd(activity);
            dialogAd.setOnDialogAdFinish(() -> {
                dialogAd.dismiss();
                dialogAd = null;
                // When the activity is finishing, neither the ad nor onClose runs.
                if (!activity.isFinishing()) {
                    if (view != null) {
                        view.setClickable(true);
                    }
                    // The callback is stored only here, right before showAd, so an earlier stored
                    // callback stays in place until this ad is actually shown.
                    onAdClosed = onClose;
                    startAppAd.showAd(adDisplayListener);
                }
            });
        } catch (Exception e) {
            // If creating the DialogAd throws, the ad is shown at once without the dialog step.
            onAdClosed = onClose;
            startAppAd.showAd(adDisplayListener);
        }
    }

    /**
     * Clears onAdClosed before its ad shows, so its close runs no callback that an earlier
     * showInterstitial(View, OnAdClosed) call stored.
     */
    public void showInterstitial(View view, Intent intent, boolean finish) {
        // With no ready ad, navigation happens directly and no ad is shown.
        if (startAppAd == null || !startAppAd.isReady()) {
            startActivity(intent, finish);
            return;
        }
        onAdClosed = null;
        try {
            if (view != null) {
                view.setClickable(false);
            }
            dialogAd = new DialogAd(activity);
            dialogAd.setOnDialogAdFinish(() -> {
                dialogAd.dismiss();
                dialogAd = null;
                if (!activity.isFinishing()) {
                    if (view != null) {
                        view.setClickable(true);
                    }
                    // Navigation runs before showAd; because onAdClosed was cleared, closing this
                    // ad runs nothing beyond an optional chained load.
                    startActivity(intent, finish);
                    startAppAd.showAd(adDisplayListener);
                }
            });
        } catch (Exception e) {
            startActivity(intent, finish);
            startAppAd.showAd(adDisplayListener);
        }
    }

    /**
     * Both parts are optional: a null intent with finish true only finishes the current activity,
     * and finish false keeps it on the back stack.
     */
    private void startActivity(Intent intent, boolean finish) {
        if (intent != null) {
            activity.startActivity(intent);
        }
        if (finish) {
            activity.finish();
        }
    }

    private void displayBanner() {
        try {
            // A view can have only one parent and addView throws otherwise, so the banner is
            // detached from its current parent first.
            if (startAppBanner != null && startAppBanner.getParent() != null) {
                ((ViewGroup) startAppBanner.getParent()).removeView(startAppBanner);
            }
            shimmerLayout(true);
            layoutAd.removeAllViews();
            layoutAd.addView(startAppBanner);
            layoutAd.invalidate();
        } catch (Exception e) {
            if (BuildConfig.DEBUG) {
                Log.d(TAG, "displayBanner error: " + e.getMessage());
            }
        }
    }

    /**
     * show true hides the shimmer placeholder and makes the ad container visible; false reverses
     * both.
     */
    private void shimmerLayout(boolean show) {
        if (show) {
            shimmerAd.setVisibility(View.GONE);
            layoutAd.setVisibility(View.VISIBLE);
        } else {
            shimmerAd.setVisibility(View.VISIBLE);
            layoutAd.setVisibility(View.GONE);
        }
    }

    /**
     * Drops only this object's reference to the banner; the banner view is not detached from
     * layoutAd here.
     */
    public void destroyBanner() {
        try {
            if (startAppBanner != null) {
                startAppBanner = null;
            }
        } catch (Exception ignore) {
        }
    }
}
