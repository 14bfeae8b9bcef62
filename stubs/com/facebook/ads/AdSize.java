package com.facebook.ads;

/** Stand-in for Meta Audience Network (not served here): no network, no fill. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
