/*
 * Loads and shows AdMob ads for one activity: an adaptive banner that replaces a shimmer
 * placeholder once loaded, and an interstitial that is shown after a short DialogAd countdown.
 * mInterstitialAdMob is the shared state. It stays null until a load succeeds and is cleared again
 * when the ad is dismissed or fails to show, so buildInterstitialAd must finish loading before
 * showInterstitial can serve anything. The onAdClosed field is set just before show() and read by
 * the full-screen dismissal callback, which links the show call to the moment the ad closes. A
 * test ad unit replaces the configured one in test mode or in debug builds.
 */
package com.raldazo.player.AdManager.AdNetwork;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.raldazo.player.AdManager.DialogAd;
import com.raldazo.player.BuildConfig;
import com.raldazo.player.Helper.AppPreferences;
import com.raldazo.player.R;

public class AdMobManager {

    private AdView adView;
    private final Activity activity;

    private RelativeLayout layoutAd;
    private RelativeLayout shimmerAd;

    private InterstitialAd mInterstitialAdMob;

    private OnAdClosed onAdClosed;
    private DialogAd dialogAd;

    private AppPreferences prefSettings;

    public AdMobManager(Activity activity) {
        this.activity = activity;
        prefSettings = new AppPreferences(activity.getApplicationContext());
    }

    //Banner Ad
    //=========================================================================

    public void buildBannerAd(String _bannerId) {
        String bannerId = _bannerId;
        // A null, blank or "0" id means no banner is configured, so the container is hidden and
        // nothing is requested.
        if (bannerId == null || bannerId.trim().isEmpty() || "0".equals(bannerId)) {
            activity.findViewById(R.id.bannerBody).setVisibility(View.GONE);
            return;
        }
        // The test unit swap applies when the stored test-mode flag is "1" or in any debug build,
        // whatever id was configured.
        if ("1".equals(prefSettings.getAdMobTestMode()) || BuildConfig.DEBUG) {
            bannerId = "ca-app-pub-3940256099942544/6300978111"; // Official AdMob Test Banner Ad Unit
            Log.d("AdMobManager", "AdMob Test Mode active. Using test banner unit ID.");
        }

        layoutAd = activity.findViewById(R.id.adView);
        shimmerAd = activity.findViewById(R.id.shimmerBanner);

        // A new AdView is created on each call. The previous one is not destroyed here.
        adView = new AdView(activity.getApplicationContext());
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(bannerId);
        adView.loadAd(setAdRequest());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is attached only after a successful load, so on failure the shimmer
                // placeholder stays visible.
                displayBannerAd();
            }
        });
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width. (width is in dp)
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the screen width from pixels to dp, which the adaptive size API expects. For
        // example, 1080 px at density 2.625 gives 411 dp after truncation.
        int adWidth = (int) (widthPixels / density);
        // Get adaptive banner with a width, in dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity.getApplicationContext(), adWidth);
    }

    //Interstitial
    //============================================================

    public void buildInterstitialAd(String _interstitialId, final boolean loadNext) {
        String interstitialId = _interstitialId;
        // Returns without loading, so mInterstitialAdMob keeps whatever it held before and later
        // shows fall through to the callback if it is null.
        if (interstitialId == null || interstitialId.trim().isEmpty() || "0".equals(interstitialId)) {
            return;
        }

        if ("1".equals(prefSettings.getAdMobTestMode()) || BuildConfig.DEBUG) {
            interstitialId = "ca-app-pub-3940256099942544/1033173712"; // Official AdMob Test Interstitial Ad Unit
            Log.d("AdMobManager", "AdMob Test Mode active. Using test interstitial unit ID.");
        }

        InterstitialAd.load(activity.getApplicationContext(), interstitialId, setAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAdMob reference will be null until
                // an ad is loaded.
                mInterstitialAdMob = interstitialAd;
                mInterstitialAdMob.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Cleared before calling back, because a dismissed interstitial cannot be
                        // shown again and a later show must see "no ad".
                        mInterstitialAdMob = null;

                        if (onAdClosed != null) {
                            // This is null when the ad was shown by the Intent overload, which
                            // clears the field so an earlier caller's callback is not called
                            // again.
                            onAdClosed.onAdClosed();
                        }

                        if (loadNext) {
                            // Reloads with the raw id rather than the test id, so the test-mode
                            // check runs again on the reload. Passing true keeps reloading after
                            // every later dismissal.
                            buildInterstitialAd(_interstitialId, true);
                        }

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show ends as a dismissal does: the caller goes on and, with
                        // loadNext, the next ad loads.
                        onAdDismissedFullScreenContent();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                // Clearing the reference makes the next showInterstitial skip the ad and call
                // onAdClosed at once.
                mInterstitialAdMob = null;

            }
        });
    }

    private AdRequest setAdRequest() {

        RequestConfiguration.Builder configurationBuilder = MobileAds.getRequestConfiguration().toBuilder();
        // This changes the app-wide MobileAds request configuration on every request, capping
        // content at the "MA" rating for all later AdMob requests in the process, not just this
        // one.
        configurationBuilder.setMaxAdContentRating("MA");
        MobileAds.setRequestConfiguration(configurationBuilder.build());
        return new AdRequest.Builder().build();
    }

    public void showInterstitial(final View view, final OnAdClosed onAdClosed) {

        // Without a loaded ad there is no dialog or delay, and the caller continues at once.
        if (mInterstitialAdMob != null) {
            try {
                //If view Is not null, then show interstitial ads from button
                if (view != null) view.setClickable(false);

                // The DialogAd is shown first. The ad itself only appears when the dialog's delay
                // ends, inside the listener below.
                dialogAd = new DialogAd(activity);
                dialogAd.setOnDialogAdFinish(() -> {
                    dialogAd.dismiss(); //Dismiss Dialog
                    dialogAd = null;

                    // If the activity is finishing when the countdown ends, neither the ad nor
                    // onAdClosed runs, and the view stays unclickable.
                    if (!activity.isFinishing()) {
                        if (view != null) view.setClickable(true);

                        // Stored just before show() so the dismissal callback in
                        // buildInterstitialAd calls back this caller and not an earlier one.
                        AdMobManager.this.onAdClosed = onAdClosed;

                        if (mInterstitialAdMob != null) mInterstitialAdMob.show(activity);
                    }

                });
            } catch (Exception e) {
                // If setting up the dialog throws, the ad is shown right away without the
                // countdown, keeping the same callback link.
                AdMobManager.this.onAdClosed = onAdClosed;
                if (mInterstitialAdMob != null) {
                    mInterstitialAdMob.show(activity);
                }
            }
        } else onAdClosed.onAdClosed();
    }

    //Open Activity before show ads
    public void showInterstitial(final View view, final Intent intent, final boolean isIntentFinished) {

        if (mInterstitialAdMob != null) {
            onAdClosed = null;
            try {

                //If view Is not null, then show interstitial ads from button
                if (view != null) view.setClickable(false);

                dialogAd = new DialogAd(activity);
                dialogAd.setOnDialogAdFinish(() -> {
                    dialogAd.dismiss(); //Dismiss Dialog
                    dialogAd = null;

                    if (!activity.isFinishing()) {
                        if (view != null) view.setClickable(true);

                        // The target activity is started, and the current one finished if asked,
                        // before the ad is shown on this activity.
                        startActivity(intent, isIntentFinished);

                        if (mInterstitialAdMob != null) mInterstitialAdMob.show(activity);
                    }
                });
            } catch (Exception e) {
                startActivity(intent, isIntentFinished);
                if (mInterstitialAdMob != null) mInterstitialAdMob.show(activity);
            }
        } else startActivity(intent, isIntentFinished);

    }

    private void startActivity(Intent intent, boolean isIntentFinished) {
        // A null intent is allowed, so the method can be used only to finish the current activity.
        if (intent != null) {
            activity.startActivity(intent);
        }
        if (isIntentFinished) activity.finish();
    }

    //Display Banner-----------------------------------------------------------
    private void displayBannerAd() {
        try {
            if (adView != null) {
                // A view can have only one parent, so it is removed from any earlier container
                // before being added again.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Passing true hides the shimmer placeholder and shows the banner container.
                shimmerLayout(true);

                layoutAd.removeAllViews();
                layoutAd.addView(adView);
                layoutAd.invalidate();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    public void destroyBannerAd() {
        // Does nothing if no banner has been built yet.
        if (adView != null) adView.destroy();
    }

    //Shimmer-----------------------------------------------------------
    private void shimmerLayout(boolean isLoaded) {
        if (isLoaded) {
            shimmerAd.setVisibility(View.GONE);
            layoutAd.setVisibility(View.VISIBLE);
        } else {
            shimmerAd.setVisibility(View.VISIBLE);
            layoutAd.setVisibility(View.GONE);
        }
    }

    private void logAd(String track) {
        Log.d("motya", track);
    }

}
