/*
 * Holds the key names that ConnectionManager uses to read the remote JSON configuration: the
 * top-level AppRedirect and ExternalPlayer objects, the redirect fields inside AppRedirect and the
 * ad settings inside ExternalPlayer. Lookups in org.json are case-sensitive, so each value must
 * match the server's JSON exactly. Renaming a value makes the required getString or getInt reads
 * fail and sends the listener to onConnectionFailed.
 */
package com.raldazo.player.Helper;

public class JsonInfo {
    public static final String UserAgent = "user-agent";
    public static final String BannerAdMob = "AdMob_Banner";
    public static final String InterstitialAdMob = "AdMob_InterstitialAd";
    public static final String BannerFacebook = "Facebook_Banner";
    public static final String InterstitialFacebook = "Facebook_InterstitialAd";
    public static final String BannerApplovin = "Applovin_Banner";
    public static final String InterstitialApplovin = "Applovin_InterstitialAd";
    public static final String IronSourceKey = "IronSourceKey";
    public static final String MainTV = "MainTV";
    public static final String AdsController = "AdsController";
    public static final String AdTIntervalClick = "IntervalClick";
    public static final String ExternalPlayer = "ExternalPlayer";
    public static final String AppRedirect = "AppRedirect";
    /**
     * Read with getBoolean inside the AppRedirect object; true sends the user to ActivityUpdate.
     */
    public static final String redirectStatus = "status";
    public static final String redirectLink = "redirectURL";

    // Network section constants
    public static final String BannerNetwork = "BannerNetwork";
    public static final String InterstitialNetwork = "InterstitialNetwork";
    public static final String InterstitialExitPlayer = "InterstitialExitPlayer";

    // Additional ad settings
    public static final String StartappAppId = "StartappAppId";
    /**
     * Read with optString, like StartappAppId, so the server may omit it and "0" is stored.
     */
    public static final String AdMobTestMode = "AdMob_TestMode";

}
