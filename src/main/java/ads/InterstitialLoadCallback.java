/*
 * Receives AdMob interstitial load results for AdMobManager. On success the ad is stored in
 * manager.interstitial, and FullScreenCallbackAdapter kind 0 is attached; it later clears the ad
 * and may reload with the stored adUnitId. On failure the field is set to null.
 */
package ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Callback pemuatan interstisial untuk {@link AdMobManager}; bila {@code reloadOnDismiss},
 * iklan dimuat ulang setelah ditutup.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdMobManager manager;
    public final boolean reloadOnDismiss;
    public final String adUnitId;

    public InterstitialLoadCallback(AdMobManager owner, boolean reloadOnDismiss, String adUnitId) {
        this.manager = owner;
        this.reloadOnDismiss = reloadOnDismiss;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        manager.interstitial = interstitialAd;
        // The callback is attached before any show, so the dismissal and show-failure events of
        // this ad report back to the manager.
        interstitialAd.setFullScreenContentCallback(new FullScreenCallbackAdapter(this, 0));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // There is no retry; the next showInterstitial finds null and calls its callback directly.
        manager.interstitial = null;
    }
}
