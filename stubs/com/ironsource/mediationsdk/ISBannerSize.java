package com.ironsource.mediationsdk;

/** Stand-in for the IronSource LevelPlay SDK (not served here): no network, no fill. */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();
}
