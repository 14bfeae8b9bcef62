/*
 * Completes FacebookAdManager's interstitial cycle. On dismissal it runs the manager's stored
 * closeCallback, then reloads when asked to. Other events are ignored, so a failed load leaves the
 * ad unloaded and showInterstitial reports closed immediately.
 */
package ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Listener interstisial Facebook untuk {@link FacebookAdManager}; bila {@code reloadOnDismiss},
 * iklan dimuat ulang setelah ditutup.
 */
public final class FacebookInterstitialListener implements InterstitialAdListener {
    public final FacebookAdManager manager;
    public final boolean reloadOnDismiss;

    public FacebookInterstitialListener(FacebookAdManager owner, boolean reloadOnDismiss) {
        this.manager = owner;
        this.reloadOnDismiss = reloadOnDismiss;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        FacebookAdManager m = manager;
        // closeCallback is null when no caller stored one, and then nothing is notified.
        if (m.closeCallback != null) m.closeCallback.onAdClosed();
        if (reloadOnDismiss) {
            // Reloads the manager's current interstitial object with its existing load config,
            // which loadInterstitial may have replaced since this listener was made.
            m.interstitial.loadAd();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {}

    @Override
    public void onError(Ad ad, AdError adError) {}

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}
}
