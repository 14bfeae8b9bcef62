/*
 * Holds AppLovin MAX state for one activity: a banner view with its container and placeholder, one
 * interstitial, and the shared closeCallback. The constructor initializes the SDK with the "max"
 * mediation provider only when it is not already initialized, and hands completion to
 * AppLovinInitListener. loadInterstitial builds a fresh MaxInterstitialAd wired to
 * MaxInterstitialAdListener. showInterstitial checks readiness and otherwise reports closed at
 * once.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import callbacks.AppLovinInitListener;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import listeners.MaxInterstitialAdListener;

import dialogs.ActivityDialogController;
import tasks.DeferredShowTask;

public final class AppLovinManager {
    public final Activity activity;
    public RelativeLayout container;
    public RelativeLayout loadingView;
    public MaxAdView adView;
    public MaxInterstitialAd interstitial;
    public ActivityDialogController progressDialog;
    public AdClosedCallback closeCallback;
    public int state;

    public AppLovinManager(Activity activity) {
        this.activity = activity;
        if (!AppLovinSdk.getInstance(activity).isInitialized()) {
            AppLovinSdk.getInstance(this.activity.getApplicationContext()).setMediationProvider("max");
            AppLovinSdk.initializeSdk(this.activity.getApplicationContext(), new AppLovinInitListener(this, 5));
        }
    }

    public final void loadInterstitial(String adUnitId) {
        // An empty unit id skips loading and leaves any previous interstitial in place, so
        // showInterstitial then works with that earlier ad or reports closed.
        if (!adUnitId.isEmpty()) {
            this.interstitial = new MaxInterstitialAd(adUnitId, this.activity);
            // The listener is attached before loadAd, so it is in place for every event of this
            // load.
            this.interstitial.setListener(new MaxInterstitialAdListener(this, true));
            this.interstitial.loadAd();
        }
    }

    public final void showInterstitial(View view, AdClosedCallback adClosedCallback) {
        // Needs both an ad object and isReady; an ad that is still loading counts as absent and
        // the caller continues at once.
        if (this.interstitial == null || !this.interstitial.isReady()) {
            adClosedCallback.onAdClosed();
            return;
        }
        final Activity activity = this.activity;
        try {
            if (view != null) {
                view.setClickable(false);
            }
            ActivityDialogController dialog = new ActivityDialogController(activity);
            this.progressDialog = dialog;
            dialog.pendingAction = new DeferredShowTask(this, view, adClosedCallback, 9);
        } catch (Exception e) {
            this.closeCallback = adClosedCallback;
            this.interstitial.showAd();
        }
    }
}
