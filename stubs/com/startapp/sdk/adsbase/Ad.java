package com.startapp.sdk.adsbase;

/** Stand-in for the Start.io (StartApp) SDK (not served here): no network, no fill. */
public class Ad {
}
