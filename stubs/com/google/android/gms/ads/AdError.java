package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (not served here): no network, no fill. */
public class AdError {
}
