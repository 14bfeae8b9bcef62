/*
 * Runs once the Mobile Ads SDK finishes initializing and starts the AdMob leg of the router's
 * show-then-navigate flow. It reads the interstitial unit id from the router's shared preferences
 * under "admobInterstitial", with "0" as the default when the key is absent. It then loads an
 * interstitial bound to the router's activity. The load result goes to
 * AdMobInterstitialLoadCallback, which either shows the ad or navigates to the stored intent.
 */
package ads;

import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/** Setelah AdMob siap, memuat interstisial lalu berpindah ke {@code intent}. */
public final class AdMobInitListener implements OnInitializationCompleteListener {
    public final InterstitialRouter router;
    public final Intent intent;

    public AdMobInitListener(InterstitialRouter router, Intent intent) {
        this.router = router;
        this.intent = intent;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        InterstitialRouter r = router;
        String adId = r.helper.sharedPreferences.getString("admobInterstitial", "0");
        AdRequest adRequest = new AdRequest.Builder().build();
        AdMobInterstitialLoadCallback callback = new AdMobInterstitialLoadCallback(r, intent);
        InterstitialAd.load(r.activity, adId, adRequest, callback);
    }
}
