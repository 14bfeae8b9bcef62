/*
 * Holds AdMob state for one activity: a banner view with its container and loading placeholder,
 * plus one cached interstitial. loadInterstitial requests an ad through InterstitialLoadCallback,
 * which stores it in interstitial on success and nulls it on failure. showInterstitial reports
 * closed at once when nothing is cached; otherwise it hands the show to a DeferredShowTask behind
 * a dialog. The interstitial and closeCallback fields are shared with FullScreenCallbackAdapter
 * kind 0, which clears the ad and runs the callback on dismissal.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import dialogs.ActivityDialogController;
import tasks.DeferredShowTask;

public final class AdMobManager {
    public final Activity activity;
    public AdView adView;
    public RelativeLayout container;
    public RelativeLayout loadingView;
    public InterstitialAd interstitial;
    public ActivityDialogController progressDialog;
    public AdClosedCallback closeCallback;

    public AdMobManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The content-rating cap is written into the global request configuration before each load, so
     * it applies to every later AdMob request in the app.
     */
    public final void loadInterstitial(String adUnitId, boolean reloadOnDismiss) {
        Context applicationContext = this.activity.getApplicationContext();
        RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
        builder.setMaxAdContentRating("MA");
        MobileAds.setRequestConfiguration(builder.build());
        // The load completes asynchronously with the application context, so interstitial keeps
        // its old value until InterstitialLoadCallback runs.
        InterstitialAd.load(applicationContext, adUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(this, reloadOnDismiss, adUnitId));
    }

    public final void showInterstitial(View view, AdClosedCallback adClosedCallback) {
        // With no cached ad the callback fires immediately, so the caller continues without an ad.
        if (this.interstitial == null) {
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
            dialog.pendingAction = new DeferredShowTask(this, view, adClosedCallback, 8);
        } catch (Exception e) {
            this.closeCallback = adClosedCallback;
            if (this.interstitial != null) {
                this.interstitial.show(activity);
            }
        }
    }
}
