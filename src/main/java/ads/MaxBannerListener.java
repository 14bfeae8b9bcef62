/*
 * Places a loaded MAX banner into AppLovinManager's container at adaptive height. On load failure
 * it shows the loading placeholder and hides the container. All other banner events are ignored.
 * It reads adView, container, loadingView and activity from the manager, so the manager must set
 * those views before the banner loads.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

/** Listener banner MAX untuk {@link AppLovinManager}. */
public final class MaxBannerListener implements MaxAdViewAdListener {
    public final AppLovinManager manager;

    public MaxBannerListener(AppLovinManager owner) {
        this.manager = owner;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // There is no null check here, so loadingView and container must be set.
        AppLovinManager m = manager;
        m.loadingView.setVisibility(View.VISIBLE);
        m.container.setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked(MaxAd ad) {}

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {}

    @Override
    public void onAdDisplayed(MaxAd ad) {}

    @Override
    public void onAdHidden(MaxAd ad) {}

    @Override
    public void onAdCollapsed(MaxAd ad) {}

    @Override
    public void onAdExpanded(MaxAd ad) {}

    @Override
    public void onAdLoaded(MaxAd ad) {
        AppLovinManager m = manager;
        MaxAdView adView = m.adView;
        if (adView != null) {
            // A view that still has a parent cannot be added to the container, so it is detached
            // first.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            m.loadingView.setVisibility(View.GONE);
            m.container.setVisibility(View.VISIBLE);
            m.container.removeAllViews();
            // getAdaptiveSize gives the height in dp for this activity, and dpToPx converts it;
            // for example, 50 dp at density 2.0 gives 100 px.
            int heightPx = MaxAdFormat.BANNER.getAdaptiveSize(m.activity).getHeight();
            int height = AppLovinSdkUtils.dpToPx(m.activity.getApplicationContext(), heightPx);
            // The banner spans the full container width at the converted pixel height.
            adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
            // Flags the view as adaptive, matching the height computed above.
            adView.setExtraParameter("adaptive_banner", "true");
            m.container.addView(adView);
            m.container.invalidate();
        }
    }
}
