/*
 * A single AdMob AdListener that sends banner and native ad events to one of three owners chosen
 * by kind. Kind 0 moves AdMobManager's loaded banner into its container. Kinds 1 and 2 call the
 * base method and then forward each event to a BannerAdSession or NativeAdSession callback. Each
 * branch casts target without a check, so kind and target must match. For kind 0 only load success
 * does anything beyond the base AdListener.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import adslots.NativeAdSession;
import adslots.NativeAdState;
import adunits.BannerAdSession;
import adunits.BannerAdState;

/**
 * Listener banner AdMob bersama. {@code kind} menentukan pemilik {@code target}:
 * 0 = {@link AdMobManager}, 1 = {@code BannerAdSession}, 2 = {@code NativeAdSession}.
 */
public final class RoutingAdListener extends AdListener {
    public final int kind;
    public final Object target;

    public RoutingAdListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAdLoaded() {
        // Any kind other than 0 or 1 falls to default here and is cast to NativeAdSession.
        switch (kind) {
            case 0: {
                super.onAdLoaded();
                AdMobManager owner = (AdMobManager) target;
                // Any exception while moving views is dropped, leaving the layout as it stood at
                // that point.
                try {
                    if (owner.adView != null) {
                        // A view that still has a parent cannot be added elsewhere, so it is
                        // detached first.
                        if (owner.adView.getParent() != null) {
                            ((ViewGroup) owner.adView.getParent()).removeView(owner.adView);
                        }
                        owner.loadingView.setVisibility(View.GONE);
                        owner.container.setVisibility(View.VISIBLE);
                        owner.container.removeAllViews();
                        owner.container.addView(owner.adView);
                        owner.container.invalidate();
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 1: {
                BannerAdSession owner = (BannerAdSession) target;
                super.onAdLoaded();
                owner.callback.onAdLoaded();
                return;
            }
            default: {
                NativeAdSession owner = (NativeAdSession) target;
                super.onAdLoaded();
                owner.callback.onAdLoaded();
                return;
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        switch (kind) {
            case 0:
                // Kind 0 only calls the base method, so the container and placeholder keep their
                // current visibility.
                super.onAdFailedToLoad(adError);
                return;
            case 1: {
                BannerAdSession owner = (BannerAdSession) target;
                super.onAdFailedToLoad(adError);
                // Before reporting, the session's ad view is removed from its container, but only
                // when both references are set.
                BannerAdState state = owner.state;
                if (state.container != null && state.adView != null) {
                    state.container.removeView(state.adView);
                }
                // Reports getMessage(), whereas FullScreenCallbackAdapter passes the error's
                // toString().
                int code = adError.getCode();
                String msg = adError.getMessage();
                owner.callback.onAdFailedToLoad(code, msg);
                return;
            }
            default: {
                NativeAdSession owner = (NativeAdSession) target;
                super.onAdFailedToLoad(adError);
                NativeAdState state = owner.state;
                if (state.container != null && state.adView != null) {
                    state.container.removeView(state.adView);
                }
                int code = adError.getCode();
                String msg = adError.getMessage();
                owner.callback.onAdFailedToLoad(code, msg);
                return;
            }
        }
    }

    @Override
    public void onAdOpened() {
        // Only kinds 1 and 2 forward; kind 0 and any unknown kind reach the base method without a
        // cast.
        switch (kind) {
            case 1: {
                BannerAdSession owner = (BannerAdSession) target;
                super.onAdOpened();
                owner.callback.onAdOpened();
                return;
            }
            case 2: {
                NativeAdSession owner = (NativeAdSession) target;
                super.onAdOpened();
                owner.callback.onAdOpened();
                return;
            }
            default:
                super.onAdOpened();
                return;
        }
    }

    @Override
    public void onAdClosed() {
        // Same routing as onAdOpened: the session callbacks hear about closes, and AdMobManager
        // does not.
        switch (kind) {
            case 1: {
                BannerAdSession owner = (BannerAdSession) target;
                super.onAdClosed();
                owner.callback.onAdClosed();
                return;
            }
            case 2: {
                NativeAdSession owner = (NativeAdSession) target;
                super.onAdClosed();
                owner.callback.onAdClosed();
                return;
            }
            default:
                super.onAdClosed();
                return;
        }
    }

    @Override
    public void onAdClicked() {
        // Clicks follow the same rule: kinds 1 and 2 forward, and everything else only calls the
        // base method.
        switch (kind) {
            case 1: {
                BannerAdSession owner = (BannerAdSession) target;
                super.onAdClicked();
                owner.callback.onAdClicked();
                return;
            }
            case 2: {
                NativeAdSession owner = (NativeAdSession) target;
                super.onAdClicked();
                owner.callback.onAdClicked();
                return;
            }
            default:
                super.onAdClicked();
                return;
        }
    }

    @Override
    public void onAdImpression() {
        // Impressions are forwarded for kinds 1 and 2 only.
        switch (kind) {
            case 1: {
                BannerAdSession owner = (BannerAdSession) target;
                super.onAdImpression();
                owner.callback.onAdImpression();
                return;
            }
            case 2: {
                NativeAdSession owner = (NativeAdSession) target;
                super.onAdImpression();
                owner.callback.onAdImpression();
                return;
            }
            default:
                super.onAdImpression();
                return;
        }
    }
}
