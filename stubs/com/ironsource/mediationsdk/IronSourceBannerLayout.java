/*
 * Only passes load failures to its listener; unlike the LevelPlay SDK's layout, it never shows a
 * banner.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

/** Stand-in for the IronSource LevelPlay SDK (not served here): no network, no fill. */
public class IronSourceBannerLayout extends FrameLayout {
    private LevelPlayBannerListener listener;

    public IronSourceBannerLayout(Activity activity) {
        super(activity);
    }

    public void setLevelPlayBannerListener(LevelPlayBannerListener listener) {
        this.listener = listener;
    }

    void onLoadFailed(IronSourceError error) {
        if (listener != null) listener.onAdLoadFailed(error);
    }
}
