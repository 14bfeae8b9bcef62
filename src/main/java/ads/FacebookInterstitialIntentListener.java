/*
 * Drives the Audience Network leg of InterstitialRouter's show-then-navigate flow. The ad is shown
 * as soon as it loads. Both an error and the user dismissing the ad lead to launchAndFinish with
 * the stored intent.
 */
package ads;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/** Menampilkan interstisial Facebook begitu dimuat, lalu berpindah ke {@code intent}. */
public final class FacebookInterstitialIntentListener implements InterstitialAdListener {
    public final InterstitialRouter router;
    public final Intent intent;

    public FacebookInterstitialIntentListener(InterstitialRouter router, Intent intent) {
        this.router = router;
        this.intent = intent;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Shows router.facebookInterstitial rather than the Ad passed in, so that field must hold
        // the ad this listener was attached to.
        router.facebookInterstitial.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
        // tidak dipakai
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        router.launchAndFinish(intent);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // tidak dipakai
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        router.launchAndFinish(intent);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // tidak dipakai
    }
}
