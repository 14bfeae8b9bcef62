package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/** Stand-in for the Start.io (StartApp) SDK (not served here): no network, no fill. A load fails; no ad is ever ready. */
public class StartAppAd {
    public enum AdMode { AUTOMATIC }

    public StartAppAd(Context context) {
    }

    public void loadAd(AdMode mode, AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(null));
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(AdDisplayListener listener) {
    }
}
