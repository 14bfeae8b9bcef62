package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

/** Stand-in for the IronSource LevelPlay SDK (not served here): no network, no fill. Loads fail; the listener current when the failure is delivered hears of it. */
public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private static LevelPlayInterstitialListener interstitialListener;

    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setUserId(String userId) {
    }

    public static void init(Context context, String appKey, AD_UNIT... adUnits) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).post(() -> banner.onLoadFailed(new IronSourceError("no network")));
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (interstitialListener != null) interstitialListener.onAdLoadFailed(new IronSourceError("no network"));
        });
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Always false here, and showInterstitial does nothing, whereas the real SDK reports true once
     * an interstitial has loaded and then shows it.
     */
    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial(Activity activity) {
    }
}
