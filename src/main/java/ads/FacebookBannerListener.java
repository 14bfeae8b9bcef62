/*
 * Moves a loaded Audience Network banner into the manager's container in place of the loading
 * placeholder. On error it shows the placeholder and hides the container again. It reads adView,
 * container and loadingView straight from FacebookAdManager, so the manager must set them before
 * the banner loads.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/** Listener banner Facebook untuk {@link FacebookAdManager}. */
public final class FacebookBannerListener implements AdListener {
    public final FacebookAdManager manager;

    public FacebookBannerListener(FacebookAdManager owner) {
        this.manager = owner;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        FacebookAdManager m = manager;
        // Any exception while moving views is dropped, leaving the layout as it stood at that
        // point.
        try {
            if (m.adView != null) {
                // A view that still has a parent cannot be added elsewhere, so it is detached
                // first.
                if (m.adView.getParent() != null) {
                    ((ViewGroup) m.adView.getParent()).removeView(m.adView);
                }
                m.loadingView.setVisibility(View.GONE);
                m.container.setVisibility(View.VISIBLE);
                m.container.removeAllViews();
                m.container.addView(m.adView);
                m.container.invalidate();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        FacebookAdManager m = manager;
        // Unlike onAdLoaded, there is no null check or try here, so loadingView and container must
        // be set.
        m.loadingView.setVisibility(View.VISIBLE);
        m.container.setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}
}
