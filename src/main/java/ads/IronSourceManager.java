/*
 * Wraps the static IronSource SDK for one activity. The constructor initializes interstitial,
 * rewarded video and banner units with the given key. Readiness and showing go through
 * IronSource's static methods, so the class holds only view references, the progress dialog and
 * closeCallback. showInterstitial reports closed at once when no interstitial is ready; otherwise
 * it hands the show to a DeferredShowTask behind a dialog.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import dialogs.ActivityDialogController;
import tasks.DeferredShowTask;

/** Pembantu iklan IronSource (interstisial, video hadiah, banner). */
public final class IronSourceManager {
    public final Activity activity;
    public IronSourceBannerLayout bannerLayout;
    public RelativeLayout loadingView;
    public RelativeLayout adContainer;
    public AdClosedCallback closeCallback;
    public ActivityDialogController progressDialog;

    // Inisialisasi IronSource SDK dengan id pengiklan sebagai id pengguna
    public IronSourceManager(Activity activity, String key) {
        this.activity = activity;
        // Any exception from fetching the advertiser id or from init is dropped, so construction
        // still completes even when the SDK did not initialize.
        try {
            IronSource.setUserId(IronSource.getAdvertiserId(activity.getApplicationContext()));
            IronSource.init(activity.getApplicationContext(), key, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);
        } catch (Exception e) {
        }
    }

    public final void setBannerVisible(boolean visible) {
        if (visible) {
            this.adContainer.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);
            return;
        }
        this.adContainer.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
    }

    public final void showInterstitial(View view, AdClosedCallback adClosedCallback) {
        // Readiness is global SDK state, not tied to this manager instance.
        if (!IronSource.isInterstitialReady()) {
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
            dialog.pendingAction = new DeferredShowTask(this, view, adClosedCallback, 11);
        } catch (Exception e) {
            this.closeCallback = adClosedCallback;
            IronSource.showInterstitial(activity);
        }
    }
}
