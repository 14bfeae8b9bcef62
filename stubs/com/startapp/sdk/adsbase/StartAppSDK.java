package com.startapp.sdk.adsbase;

import android.content.Context;

/** Stand-in for the Start.io (StartApp) SDK (not served here): no network, no fill. */
public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
