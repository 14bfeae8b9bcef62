/*
 * Manages Audience Network ads for one activity. The constructor initializes the SDK when needed.
 * The class keeps a banner view with its container and placeholder, and one interstitial.
 * loadInterstitial replaces the interstitial with a new instance wired to
 * FacebookInterstitialListener, which on dismissal runs closeCallback and can reload.
 * showInterstitial checks isAdLoaded and otherwise reports closed at once.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;

import dialogs.ActivityDialogController;
import tasks.DeferredShowTask;

public final class FacebookAdManager {
    public final Activity activity;
    public RelativeLayout container;
    public RelativeLayout loadingView;
    public AdView adView;
    public InterstitialAd interstitial;
    public ActivityDialogController progressDialog;
    public AdClosedCallback closeCallback;

    public FacebookAdManager(Activity activity) {
        this.activity = activity;
        if (!AudienceNetworkAds.isInitialized(this.activity.getApplicationContext())) {
            AudienceNetworkAds.initialize(this.activity.getApplicationContext());
        }
    }

    public final void loadInterstitial(String placementId, boolean reloadOnDismiss) {
        // Each call discards the previous instance; the dismissal listener reloads whatever object
        // this field holds at that moment.
        this.interstitial = new InterstitialAd(this.activity.getApplicationContext(), placementId);
        this.interstitial.loadAd(this.interstitial.buildLoadAdConfig().withAdListener(new FacebookInterstitialListener(this, reloadOnDismiss)).build());
    }

    public final void showInterstitial(View view, AdClosedCallback adClosedCallback) {
        // A null interstitial, or one whose load has not finished or has failed, makes the caller
        // continue at once.
        if (this.interstitial == null || !this.interstitial.isAdLoaded()) {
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
            dialog.pendingAction = new DeferredShowTask(this, view, adClosedCallback, 10);
        } catch (Exception e) {
            this.closeCallback = adClosedCallback;
            this.interstitial.show();
        }
    }
}
