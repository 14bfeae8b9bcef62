/*
 * A single FullScreenContentCallback that routes AdMob full-screen events to one of six owners
 * chosen by kind, casting target to match. Kinds 0 and 1 drive this package's interstitial flows:
 * 0 updates AdMobManager state and runs its closeCallback, and 1 navigates through
 * InterstitialRouter. Kinds 2 to 5 call the base method and then forward the event to the owner's
 * callback. Each branch casts target without a check, so kind and target must agree or the first
 * event throws ClassCastException.
 */
package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import adslots.BannerFullScreenSession;
import adslots.RewardFullScreenSession;
import adunits.InterstitialSession;
import adunits.RewardedSession;

/**
 * Callback layar penuh AdMob bersama. {@code kind} menentukan pemilik {@code target}:
 * 0 = {@link InterstitialLoadCallback}, 1 = {@link AdMobInterstitialLoadCallback},
 * 2 = {@code InterstitialSession}, 3 = {@code RewardedSession},
 * 4 = {@code BannerFullScreenSession}, 5 = {@code RewardFullScreenSession}.
 */
public final class FullScreenCallbackAdapter extends FullScreenContentCallback {
    public final int kind;
    public final Object target;

    public FullScreenCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Any kind other than 0 to 4 lands in default and is cast to RewardFullScreenSession.
        switch (kind) {
            case 0: {
                InterstitialLoadCallback owner = (InterstitialLoadCallback) target;
                AdMobManager m = owner.manager;
                // An AdMob interstitial is single-use, so the reference is dropped before the
                // callback runs. A showInterstitial call made from inside that callback then
                // reports closed rather than reusing the spent ad.
                m.interstitial = null;
                if (m.closeCallback != null) m.closeCallback.onAdClosed();
                // The reload reuses the stored unit id and passes true again, so a reloading
                // manager keeps reloading after every dismissal. For example,
                // loadInterstitial("x", true), then show, then dismiss leads to a new load of "x"
                // with reloadOnDismiss true.
                if (owner.reloadOnDismiss) {
                    owner.manager.loadInterstitial(owner.adUnitId, true);
                }
                return;
            }
            case 1: {
                AdMobInterstitialLoadCallback owner = (AdMobInterstitialLoadCallback) target;
                // Dismissal ends the router flow: the intent starts and the current activity
                // finishes.
                owner.router.launchAndFinish(owner.intent);
                return;
            }
            case 2: {
                InterstitialSession owner = (InterstitialSession) target;
                // Kinds 2 to 5 share one pattern: the base implementation first, then the owner's
                // callback.
                super.onAdDismissedFullScreenContent();
                owner.callback.onAdClosed();
                return;
            }
            case 3: {
                RewardedSession owner = (RewardedSession) target;
                super.onAdDismissedFullScreenContent();
                owner.callback.onAdClosed();
                return;
            }
            case 4: {
                BannerFullScreenSession owner = (BannerFullScreenSession) target;
                super.onAdDismissedFullScreenContent();
                owner.callback.onAdClosed();
                return;
            }
            default: {
                RewardFullScreenSession owner = (RewardFullScreenSession) target;
                super.onAdDismissedFullScreenContent();
                owner.callback.onAdClosed();
                return;
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        switch (kind) {
            // For kind 0 a show failure clears the ad and calls closeCallback, so the caller
            // goes on. It does not reload.
            case 0: {
                AdMobManager m = ((InterstitialLoadCallback) target).manager;
                m.interstitial = null;
                if (m.closeCallback != null) m.closeCallback.onAdClosed();
                return;
            }
            case 1: {
                AdMobInterstitialLoadCallback owner = (AdMobInterstitialLoadCallback) target;
                // A show failure navigates just as a dismissal does, so the user still reaches the
                // intent.
                owner.router.launchAndFinish(owner.intent);
                return;
            }
            case 2: {
                InterstitialSession owner = (InterstitialSession) target;
                super.onAdFailedToShowFullScreenContent(adError);
                // Passes the numeric code and the error's toString() form, not getMessage().
                owner.callback.onAdFailedToShow(adError.getCode(), adError.toString());
                return;
            }
            case 3: {
                RewardedSession owner = (RewardedSession) target;
                super.onAdFailedToShowFullScreenContent(adError);
                owner.callback.onAdFailedToShow(adError.getCode(), adError.toString());
                return;
            }
            case 4: {
                BannerFullScreenSession owner = (BannerFullScreenSession) target;
                super.onAdFailedToShowFullScreenContent(adError);
                owner.callback.onAdFailedToShow(adError.getCode(), adError.toString());
                return;
            }
            default: {
                RewardFullScreenSession owner = (RewardFullScreenSession) target;
                super.onAdFailedToShowFullScreenContent(adError);
                owner.callback.onAdFailedToShow(adError.getCode(), adError.toString());
                return;
            }
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // The default here does not cast, so kinds 0, 1 and any unknown value only reach the base
        // method.
        switch (kind) {
            case 2: {
                InterstitialSession owner = (InterstitialSession) target;
                super.onAdShowedFullScreenContent();
                owner.callback.onAdOpened();
                return;
            }
            case 3: {
                RewardedSession owner = (RewardedSession) target;
                super.onAdShowedFullScreenContent();
                owner.callback.onAdOpened();
                return;
            }
            case 4: {
                BannerFullScreenSession owner = (BannerFullScreenSession) target;
                super.onAdShowedFullScreenContent();
                owner.callback.onAdOpened();
                return;
            }
            case 5: {
                RewardFullScreenSession owner = (RewardFullScreenSession) target;
                super.onAdShowedFullScreenContent();
                owner.callback.onAdOpened();
                return;
            }
            default:
                super.onAdShowedFullScreenContent();
                return;
        }
    }

    @Override
    public void onAdImpression() {
        // Same routing as onAdShowedFullScreenContent: only kinds 2 to 5 forward impressions.
        switch (kind) {
            case 2: {
                InterstitialSession owner = (InterstitialSession) target;
                super.onAdImpression();
                owner.callback.onAdImpression();
                return;
            }
            case 3: {
                RewardedSession owner = (RewardedSession) target;
                super.onAdImpression();
                owner.callback.onAdImpression();
                return;
            }
            case 4: {
                BannerFullScreenSession owner = (BannerFullScreenSession) target;
                super.onAdImpression();
                owner.callback.onAdImpression();
                return;
            }
            case 5: {
                RewardFullScreenSession owner = (RewardFullScreenSession) target;
                super.onAdImpression();
                owner.callback.onAdImpression();
                return;
            }
            default:
                super.onAdImpression();
                return;
        }
    }

    @Override
    public void onAdClicked() {
        // Only kinds 4 and 5 forward clicks; for kinds 2 and 3 a click reaches only the base
        // method, though those kinds forward their other events.
        switch (kind) {
            case 4: {
                BannerFullScreenSession owner = (BannerFullScreenSession) target;
                super.onAdClicked();
                owner.callback.onAdClicked();
                return;
            }
            case 5: {
                RewardFullScreenSession owner = (RewardFullScreenSession) target;
                super.onAdClicked();
                owner.callback.onAdClicked();
                return;
            }
            default:
                super.onAdClicked();
                return;
        }
    }
}
