package com.facebook.ads;

import android.content.Context;

/** Stand-in for Meta Audience Network (not served here): no network, no fill. */
public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
