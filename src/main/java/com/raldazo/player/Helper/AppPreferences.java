/*
 * Stores the app's settings in one private SharedPreferences file: the stream API values, backup
 * and extra URLs, the remote ad configuration and the timestamps for the ad refresh and update
 * checks. Every setter writes through the single Editor made in the constructor and ends with
 * apply(), so the value is in memory at once and reaches disk in the background. Getters fall back
 * to fixed defaults when a key is absent: "" for URLs and JSON, "0" for ad network names and ids,
 * false for the policy and first-run flags, and true for the remote-ads flag. disableAds rewrites
 * all ad keys in one apply so they change together.
 */
package com.raldazo.player.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    /**
     * One SharedPreferences instance shared by every getter, so a value written through prefEditor
     * and applied is readable straight away from the same object.
     */
    private final SharedPreferences prefs;
    /**
     * Created once and reused by every setter; each setter puts its values and then applies, so
     * edits never wait across calls.
     */
    private final SharedPreferences.Editor prefEditor;
    /**
     * These strings are the keys stored on disk; changing one leaves the old value behind and
     * makes the getter return its default.
     */
    private final String FirstRun = "app";
    private final String AcceptPolicy = "privacy";
    private final String StreamUrl = "url";
    private final String StreamAgent = "agent";
    private final String StreamViews = "views";
    private final String BackupUrl1 = "backup_url_1";
    private final String BackupUrl2 = "backup_url_2";
    private final String BackupUrl3 = "backup_url_3";
    private final String AdditionalUrlsJson = "additional_urls_json";
    private final String RemoteAdsEnabled = "remote_ads_enabled";
    private final String RemoteAdsLastFetch = "remote_ads_last_fetch";
    private final String IntervalClick = "interval";
    private final String UserAgent = "UserAgent";
    private final String BannerNetwork = "BannerAd";
    private final String InterstitialNetwork = "InterstitialAd";
    private final String InterstitialNetworkExitPlayer = "InterstitialAdPlayer";
    private final String AdMob_Banner = "admobBanner";
    private final String AdMob_Interstitial = "admobInterstitial";
    private final String Facebook_Banner = "fbBanner";
    private final String Facebook_Interstitial = "fbInterstitial";
    private final String Applovin_Banner = "appBanner";
    private final String Applovin_Interstitial = "appInterstitial";
    private final String IronSourceKey = "ironKey";
    private final String StartappAppId = "startappAppId";
    private final String AdMob_TestMode = "admobTestMode";
    private final String UpdateLastCheck = "update_last_check";

    public AppPreferences(Context mContext) {
        // The file name is fixed, so every AppPreferences built from any Context reads and writes
        // the same store; MODE_PRIVATE limits it to this app.
        prefs = mContext.getSharedPreferences("e2b6feb3", Context.MODE_PRIVATE);
        prefEditor = prefs.edit();
    }

    public void setAcceptPolicy(boolean policy) {
        prefEditor.putBoolean(AcceptPolicy, policy);
        prefEditor.apply();
    }

    /**
     * Defaults to false, so a fresh install reports the policy as not accepted until
     * setAcceptPolicy(true) is called.
     */
    public Boolean isAcceptPolicy() {
        return prefs.getBoolean(AcceptPolicy, false);
    }

    public void setFirstRun(boolean app) {
        prefEditor.putBoolean(FirstRun, app);
        prefEditor.apply();
    }

    /**
     * Defaults to false when nothing was stored, so callers see false until setFirstRun writes a
     * value.
     */
    public Boolean isFirstRun() {
        return prefs.getBoolean(FirstRun, false);
    }

    /**
     * All three values go in one apply, so they are stored together; a null value removes its key,
     * and the matching getter then returns "".
     */
    public void setExtraStreamAPI(String url, String agent, String views) {
        prefEditor.putString(StreamUrl, url);
        prefEditor.putString(StreamAgent, agent);
        prefEditor.putString(StreamViews, views);
        prefEditor.apply();
    }

    public String getStreamUrl() {
        return prefs.getString(StreamUrl, "");
    }

    public String getStreamAgent() {
        return prefs.getString(StreamAgent, "");
    }

    public String getStreamViewsAPI() {
        return prefs.getString(StreamViews, "");
    }

    // Backup URLs methods
    public void setBackupUrls(String url1, String url2, String url3) {
        // Nulls become "", which keeps the isEmpty checks in hasBackupUrls from failing on a
        // missing value.
        prefEditor.putString(BackupUrl1, url1 != null ? url1 : "");
        prefEditor.putString(BackupUrl2, url2 != null ? url2 : "");
        prefEditor.putString(BackupUrl3, url3 != null ? url3 : "");
        prefEditor.apply();
    }

    public String getBackupUrl1() {
        return prefs.getString(BackupUrl1, "");
    }

    public String getBackupUrl2() {
        return prefs.getString(BackupUrl2, "");
    }

    public String getBackupUrl3() {
        return prefs.getString(BackupUrl3, "");
    }

    public boolean hasBackupUrls() {
        // True when any one of the three is non-empty; for example, only url3 set still gives
        // true.
        return !getBackupUrl1().isEmpty() || !getBackupUrl2().isEmpty() || !getBackupUrl3().isEmpty();
    }

    // Additional URLs JSON methods
    public void setAdditionalUrlsJson(String json) {
        // Null is stored as "", so hasAdditionalUrls reports false for it rather than failing.
        prefEditor.putString(AdditionalUrlsJson, json != null ? json : "");
        prefEditor.apply();
    }

    public String getAdditionalUrlsJson() {
        return prefs.getString(AdditionalUrlsJson, "");
    }

    public boolean hasAdditionalUrls() {
        return !getAdditionalUrlsJson().isEmpty();
    }

    // Remote ads control methods
    public void setRemoteAdsEnabled(boolean enabled) {
        prefEditor.putBoolean(RemoteAdsEnabled, enabled);
        prefEditor.apply();
    }

    public boolean isRemoteAdsEnabled() {
        // With nothing stored, remote ads count as enabled.
        return prefs.getBoolean(RemoteAdsEnabled, true); // Default to enabled
    }

    // Last fetch timestamp
    public void setRemoteAdsLastFetch(long timestamp) {
        prefEditor.putLong(RemoteAdsLastFetch, timestamp);
        prefEditor.apply();
    }

    public long getRemoteAdsLastFetch() {
        // 0 means never fetched, which makes shouldRefreshRemoteAds return true on first use,
        // since now minus 0 is far above one hour.
        return prefs.getLong(RemoteAdsLastFetch, 0);
    }

    // Check if should refresh (older than 1 hour)
    public boolean shouldRefreshRemoteAds() {
        long lastFetch = getRemoteAdsLastFetch();
        // 60 × 60 × 1000 = 3,600,000 ms, which fits in int before widening to long.
        long oneHourInMillis = 60 * 60 * 1000;
        // Strictly greater: with lastFetch 1,000,000 and now 4,600,000 the gap is exactly
        // 3,600,000 and gives false; one millisecond later it gives true.
        return System.currentTimeMillis() - lastFetch > oneHourInMillis;
    }

    // Ads are always shown
    public boolean shouldShowAds() {
        return true;
    }


    public void setUserAgentOnline(String activateDevice) {
        prefEditor.putString(UserAgent, activateDevice);
        prefEditor.apply();
    }

    public String getUserAgentOnline() {
        // "0" is the shared "not set" value used by this and the ad getters below, and is also
        // what disableAds writes.
        return prefs.getString(UserAgent, "0");
    }

    public void setBannerNetwork(String bannerNetwork) {
        prefEditor.putString(BannerNetwork, bannerNetwork);
        prefEditor.apply();
    }

    public String getBannerNetwork() {
        return prefs.getString(BannerNetwork, "0");
    }

    public void setInterstitialNetwork(String InterstitialNetwork) {
        // The parameter hides the key field of the same name, so this. is needed to store under
        // the key rather than under the value.
        prefEditor.putString(this.InterstitialNetwork, InterstitialNetwork);
        prefEditor.apply();
    }

    public String getInterstitialNetwork() {
        return prefs.getString(InterstitialNetwork, "0");
    }

    public void setInterstitialNetworkExitPlayer(String InterstitialNetworkPlayer) {
        prefEditor.putString(this.InterstitialNetworkExitPlayer, InterstitialNetworkPlayer);
        prefEditor.apply();
    }

    public String getInterstitialNetworkExitPlayer() {
        return prefs.getString(InterstitialNetworkExitPlayer, "0");
    }

    public void setIntervalClick(int interval) {
        prefEditor.putInt(IntervalClick, interval);
        prefEditor.apply();
    }

    public int getIntervalClick() {
        // Defaults to 1 when unset, while disableAds stores 0.
        return prefs.getInt(IntervalClick, 1);
    }

    /**
     * Writes "0" to every network name and ad id, the same value their getters return when unset,
     * and sets the interval to 0, all in one apply; it leaves the remote-ads flag, stream values
     * and URLs as they are.
     */
    public void disableAds() {
        prefEditor.putString(BannerNetwork, "0");
        prefEditor.putString(InterstitialNetwork, "0");
        prefEditor.putString(InterstitialNetworkExitPlayer, "0");
        prefEditor.putInt(IntervalClick, 0);

        prefEditor.putString(AdMob_Banner, "0");
        prefEditor.putString(AdMob_Interstitial, "0");
        prefEditor.putString(Facebook_Banner, "0");
        prefEditor.putString(Facebook_Interstitial, "0");
        prefEditor.putString(Applovin_Banner, "0");
        prefEditor.putString(Applovin_Interstitial, "0");
        prefEditor.putString(IronSourceKey, "0");
        prefEditor.putString(StartappAppId, "0");
        prefEditor.putString(AdMob_TestMode, "0");
        prefEditor.apply();
    }

    public void setAdMobBanner(String AdMobBannerid) {
        prefEditor.putString(AdMob_Banner, AdMobBannerid);
        prefEditor.apply();
    }

    public String getAdMobBanner() {
        return prefs.getString(AdMob_Banner, "0");
    }

    public void setAdMobInterstitial(String AdMobInterstitialID) {
        prefEditor.putString(AdMob_Interstitial, AdMobInterstitialID);
        prefEditor.apply();
    }

    public String getAdMobInterstitial() {
        return prefs.getString(AdMob_Interstitial, "0");
    }

    public void setFacebookBanner(String FBBannerid) {
        prefEditor.putString(Facebook_Banner, FBBannerid);
        prefEditor.apply();
    }

    public String getFacebookBanner() {
        return prefs.getString(Facebook_Banner, "0");
    }

    public void setFacebookInterstitial(String FBInterstitialID) {
        prefEditor.putString(Facebook_Interstitial, FBInterstitialID);
        prefEditor.apply();
    }

    public String getFacebookInterstitial() {
        return prefs.getString(Facebook_Interstitial, "0");
    }

    public void setApplovinBanner(String AppBannerId) {
        prefEditor.putString(Applovin_Banner, AppBannerId);
        prefEditor.apply();
    }

    public String getApplovinBanner() {
        return prefs.getString(Applovin_Banner, "0");
    }

    public void setApplovinInterstitial(String AppInterstitialId) {
        prefEditor.putString(Applovin_Interstitial, AppInterstitialId);
        prefEditor.apply();
    }

    public String getApplovinInterstitial() {
        return prefs.getString(Applovin_Interstitial, "0");
    }

    public void setIronSourceKey(String Ironkey) {
        prefEditor.putString(IronSourceKey, Ironkey);
        prefEditor.apply();
    }

    public String getIronSourceKey() {
        return prefs.getString(IronSourceKey, "0");
    }

    public void setStartappAppId(String StartappIdValue) {
        // Unlike the other ad setters, a null id is stored as "0" rather than removing the key,
        // which gives the same result on read.
        prefEditor.putString(StartappAppId, StartappIdValue != null ? StartappIdValue : "0");
        prefEditor.apply();
    }

    public String getStartappAppId() {
        return prefs.getString(StartappAppId, "0");
    }

    public void setAdMobTestMode(String admobtest) {
        prefEditor.putString(AdMob_TestMode, admobtest);
        prefEditor.apply();
    }

    public String getAdMobTestMode() {
        return prefs.getString(AdMob_TestMode, "0");
    }

    public void setUpdateLastCheck(long updateLastCheck) {
        prefEditor.putLong(UpdateLastCheck, updateLastCheck);
        prefEditor.apply();
    }

    public long getUpdateLastCheck() {
        // 0 means no update check has been recorded.
        return prefs.getLong(UpdateLastCheck, 0L);
    }
}
