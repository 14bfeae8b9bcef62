package com.facebook.ads;

/** Stand-in for Meta Audience Network (not served here): no network, no fill. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
