/*
 * Handles the load started by AdMobInitListener. On success the ad is shown at once, and its
 * full-screen events go to FullScreenCallbackAdapter kind 1, which launches the intent on
 * dismissal or show failure.
 */
package ads;

import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** Menampilkan interstisial begitu dimuat; bila gagal langsung berpindah ke {@code intent}. */
public final class AdMobInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialRouter router;
    public final Intent intent;

    public AdMobInterstitialLoadCallback(InterstitialRouter router, Intent intent) {
        this.router = router;
        this.intent = intent;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        interstitialAd.show(router.activity);
        interstitialAd.setFullScreenContentCallback(new FullScreenCallbackAdapter(this, 1));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // A load failure does not block navigation: the router starts the intent and finishes the
        // activity.
        router.launchAndFinish(intent);
    }
}
