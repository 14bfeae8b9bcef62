package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (not served here): no network, no fill. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
