/*
 * Shared state for the show-an-ad-then-navigate flows: the activity, one Audience Network and one
 * MAX interstitial, a retryOnFail flag, and the preference store read by AdMobInitListener. The
 * AdMob and Audience Network listeners end their flows by calling launchAndFinish.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.InterstitialAd;

import app.playback.ActionRunnable;
import prefs.PreferenceStore;
import mediation.MaxInterstitialListener;

/**
 * Menampilkan iklan layar penuh sebelum beralih ke {@code intent},
 * lalu membawa pengguna ke sana.
 */
public final class InterstitialRouter {
    public Activity activity;
    public InterstitialAd facebookInterstitial;
    public MaxInterstitialAd maxInterstitial;
    public boolean retryOnFail;
    public PreferenceStore helper;

    public final void launchAndFinish(Intent intent) {
        // A null intent makes this a no-op, and the activity stays open.
        if (intent != null) {
            Activity activity = this.activity;
            activity.startActivity(intent);
            activity.finish();
        }
    }

    public final void loadInterstitial(Intent intent, String key) {
        this.maxInterstitial = new MaxInterstitialAd(key, this.activity);
        this.maxInterstitial.loadAd();
        this.maxInterstitial.setListener(new MaxInterstitialListener(this, intent, 21));
        // new Handler() binds to the calling thread's Looper, so this call must come from a thread
        // that has one, such as the main thread.
        if (!retryOnFail) {
            // Jalankan aksi cadangan setelah 4 detik.
            new Handler().postDelayed(new ActionRunnable(this, 21, intent), 4000L);
        }
    }

}
