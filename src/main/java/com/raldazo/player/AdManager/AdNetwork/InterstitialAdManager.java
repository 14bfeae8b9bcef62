/*
 * Shows one full-screen interstitial from the network named in AppPreferences and then opens the
 * given Intent, finishing the current Activity. loadInterstitialPlayer compares the stored network
 * name against the five constants, makes sure that network's SDK is initialized, and calls the
 * matching load method. A name that matches none of them opens the next screen at once. Each load
 * method shows its ad as soon as it loads, and sends dismissal, load failure and display failure
 * to startNextActivity, so the user moves on whether or not an ad appears. The Activity given to
 * the constructor, and the preferences built from it, are shared by all of these paths.
 */
package com.raldazo.player.AdManager.AdNetwork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.raldazo.player.BuildConfig;
import com.raldazo.player.Helper.AppPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class InterstitialAdManager {

    private Activity activity;
    /**
     * Kept as a field so the load listener can call show() on the same object once onAdLoaded
     * fires; each Facebook load replaces it.
     */
    private InterstitialAd fanInterstitialAd;
    /**
     * MAX interstitial from the latest loadMaxInterstitialAd call; its listener shows this field
     * once it loads.
     */
    private MaxInterstitialAd interstitialAd;
    private AppPreferences prefSettings;
    /**
     * Network names are compared case-insensitively by isInterstitialNetwork against
     * AppPreferences.getInterstitialNetwork().
     */
    public final String ADMOB = "admob";
    public final String FACEBOOK = "facebook";
    public final String APPLOVIN = "applovin";
    public final String IRONSOURCE = "ironsource";
    public final String STARTAPP = "startapp";
    /**
     * Set true by the first MAX onAdLoaded and not reset anywhere in this class; once it is true,
     * later MAX calls on this instance post no timed fallback.
     */
    private boolean isMaxAdListener = false;

    /**
     * Leaves activity and prefSettings null, so loadInterstitialPlayer and every load path would
     * throw on an instance built this way; only initAd, which takes its own Context, works.
     */
    public InterstitialAdManager() {
    }

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
        prefSettings = new AppPreferences(activity);

    }

    /**
     * Starts the AdMob, Audience Network and AppLovin SDKs ahead of time, selecting MAX as
     * AppLovin's mediation provider before initializeSdk; IronSource and StartApp are set up only
     * inside their own load methods.
     */
    public void initAd(Context context) {
        MobileAds.initialize(context);
        AudienceNetworkAds.initialize(context);
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context);
    }

    /**
     * intent is the screen to open after the ad; it is started either at once or from an ad
     * callback that ends the ad or reports a failure.
     */
    public void loadInterstitialPlayer(final Intent intent) {
        Log.d("AdManager", "=== loadInterstitialPlayer called ===");
        Log.d("AdManager", "Intent: " + intent);
        Log.d("AdManager", "Network: " + prefSettings.getInterstitialNetwork());
        Log.d("AdManager", "Remote ads enabled: " + prefSettings.isRemoteAdsEnabled());
        
        if (isInterstitialNetwork(ADMOB)) {
            Log.d("AdManager", "Loading AdMob interstitial...");
            // The AdMob load runs only from the initialization completion callback, so the request
            // is made after MobileAds reports ready.
            MobileAds.initialize(activity,
                    initializationStatus -> loadAdMobInterstitialAd(intent, prefSettings.getAdMobInterstitial()));
        } else if (isInterstitialNetwork(FACEBOOK)) {
            Log.d("AdManager", "Loading Facebook interstitial...");
            if (AudienceNetworkAds.isInitialized(activity.getApplicationContext())) {
                loadFanInterstitialAd(intent, prefSettings.getFacebookInterstitial());
            } else {
                // Initialization is started and the load follows right away, without waiting for
                // it to complete.
                AudienceNetworkAds.initialize(activity);
                loadFanInterstitialAd(intent, prefSettings.getFacebookInterstitial());
            }
        } else if (isInterstitialNetwork(APPLOVIN)) {
            Log.d("AdManager", "Loading AppLovin interstitial...");
            if (AppLovinSdk.getInstance(activity.getApplicationContext()).isInitialized()) {
                loadMaxInterstitialAd(intent, prefSettings.getApplovinInterstitial());
            } else {
                // Unlike the branch above, this load waits for the SDK configuration callback
                // before requesting the ad.
                AppLovinSdk.getInstance(activity.getApplicationContext()).setMediationProvider("max");
                AppLovinSdk.initializeSdk(activity.getApplicationContext(),
                        appLovinSdkConfiguration -> {
                            loadMaxInterstitialAd(intent, prefSettings.getApplovinInterstitial());
                        });
            }
        } else if (isInterstitialNetwork(IRONSOURCE)) {
            Log.d("AdManager", "Loading IronSource interstitial...");
            // IronSource is given the app key rather than an ad unit ID; loadIronInterstitialAd
            // initializes the SDK with it.
            loadIronInterstitialAd(intent, prefSettings.getIronSourceKey());
        } else if (isInterstitialNetwork(STARTAPP)) {
            Log.d("AdManager", "Loading StartApp interstitial...");
            loadStartAppInterstitialAd(intent, prefSettings.getStartappAppId());
        } else {
            Log.d("AdManager", "No ad network, starting player directly");
            startNextActivity(intent);
        }
    }

    /**
     * A null, blank or "0" unit ID means AdMob is off for this slot, so the next screen opens
     * without any request.
     */
    private void loadAdMobInterstitialAd(final Intent intent, String admobInter) {
        if (admobInter == null || admobInter.trim().isEmpty() || "0".equals(admobInter)) {
            startNextActivity(intent);
            return;
        }

        // Test mode stored as "1", or any debug build, swaps the configured ID for a fixed test
        // unit ID.
        if ("1".equals(prefSettings.getAdMobTestMode()) || BuildConfig.DEBUG) {
            admobInter = "ca-app-pub-3940256099942544/1033173712";
            Log.d("AdManager", "AdMob Test Mode active. Using test interstitial unit ID.");
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, admobInter, adRequest,
                new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                    // Dismissal and a failure to show both lead to startNextActivity, so the next
                    // screen opens whichever way the shown ad ends.
                    ad.show(activity);
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            startNextActivity(intent);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            startNextActivity(intent);
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed load opens the next screen right away.
                    startNextActivity(intent);
                }
            });

    }

    /**
     * The placement ID is passed to Audience Network as given; load errors arrive in onError, and
     * the ad is shown from onAdLoaded.
     */
    private void loadFanInterstitialAd(final Intent intent, String fanInter) {
        fanInterstitialAd = new InterstitialAd(activity, fanInter);
        fanInterstitialAd.loadAd(
                fanInterstitialAd.buildLoadAdConfig()
                        .withAdListener(
                                new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Closing the ad and any error are the two callbacks that
                                        // move the user on; display, click and impression do
                                        // nothing.
                                        startNextActivity(intent);
                                    }

                                    @Override
                                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                        startNextActivity(intent);
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        fanInterstitialAd.show();
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                    }
                                })
                        .build());
    }

    private void loadMaxInterstitialAd(final Intent intent, String maxInter) {

        // Whichever comes first, a callback that ends the ad or the timed fallback, starts the
        // next screen; it starts once per call.
        final Handler fallbackHandler = new Handler();
        // A one-element array lets the lambda flip a flag captured as final, so the first of the
        // callbacks and the timer wins.
        final boolean[] handedOn = {false};
        final Runnable next = () -> {
            if (!handedOn[0]) {
                handedOn[0] = true;
                startNextActivity(intent);
            }
        };
        // Each call builds a new MaxInterstitialAd, replacing the field that onAdLoaded shows.
        interstitialAd = new MaxInterstitialAd(maxInter, activity);
        interstitialAd.loadAd();
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                isMaxAdListener = true;
                // A loaded ad holds the fallback off until it is hidden or fails to display.
                fallbackHandler.removeCallbacks(next);
                interstitialAd.showAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                next.run();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            // Example: if the load fails 1500 ms after the call, next runs here and sets handedOn;
            // when the 4000 ms post fires, it finds the flag set and does nothing.
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                next.run();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                next.run();
            }
        });

        // Fallback: 4000 ms after this call the next screen is started if no callback has yet.
        // It is skipped when an earlier MAX ad on this instance has already loaded.
        if (!isMaxAdListener) {
            fallbackHandler.postDelayed(next, 4000);
        }

    }

    private void loadIronInterstitialAd(final Intent intent, String ironKey) {
        try {
            // IronSource is initialized for interstitials with the app key on every call, then
            // asked to load.
            IronSource.init(activity.getApplicationContext(), ironKey, IronSource.AD_UNIT.INTERSTITIAL);
            IronSource.loadInterstitial();
            IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
                @Override
                public void onAdReady(AdInfo adInfo) {
                    // Readiness is checked again before showing; if the ad is not ready, the next
                    // screen opens instead of waiting.
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial(activity);
                    } else {
                        startNextActivity(intent);
                    }
                }

                @Override
                public void onAdLoadFailed(IronSourceError error) {
                    startNextActivity(intent);
                }

                @Override
                public void onAdOpened(AdInfo adInfo) {
                }

                @Override
                public void onAdClosed(AdInfo adInfo) {
                    // A closed ad or a failed show both open the next screen.
                    startNextActivity(intent);
                }

                @Override
                public void onAdShowSucceeded(AdInfo adInfo) {
                }

                @Override
                public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
                    startNextActivity(intent);
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while setting up are caught here; failures reported later
            // arrive through onAdLoadFailed or onAdShowFailed.
            startNextActivity(intent);
        }
    }

    private void loadStartAppInterstitialAd(final Intent intent, String appId) {
        // Same rule as AdMob: a null, blank or "0" app ID skips StartApp and opens the next
        // screen.
        if (appId == null || appId.trim().isEmpty() || "0".equals(appId)) {
            startNextActivity(intent);
            return;
        }

        try {
            StartAppSDK.init(activity.getApplicationContext(), appId, false);
            final StartAppAd startAppAd = new StartAppAd(activity);
            // The ad is loaded in AUTOMATIC mode and shown from onReceiveAd once it arrives.
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC, new AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                    // A received ad that is not ready opens the next screen, as do a hidden ad and
                    // one that is not displayed.
                    if (startAppAd.isReady()) {
                        startAppAd.showAd(new AdDisplayListener() {
                            @Override
                            public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                                startNextActivity(intent);
                            }

                            @Override
                            public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                            }

                            @Override
                            public void adClicked(com.startapp.sdk.adsbase.Ad ad) {
                            }

                            @Override
                            public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                                startNextActivity(intent);
                            }
                        });
                    } else {
                        startNextActivity(intent);
                    }
                }

                @Override
                public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                    startNextActivity(intent);
                }
            });
        } catch (Exception e) {
            // Exceptions during setup are logged with their message before the user is moved on.
            Log.e("AdManager", "StartApp interstitial error: " + e.getMessage());
            startNextActivity(intent);
        }
    }

    /**
     * Starts intent and finishes the hosting Activity so it leaves the back stack; a null intent
     * is only logged, leaving the user on the current screen.
     */
    private void startNextActivity(Intent intent) {
        Log.d("AdManager", "=== startNextActivity called ===");
        if (intent != null) {
            Log.d("AdManager", "Starting activity: " + intent.getComponent());
            activity.startActivity(intent);
            activity.finish();
            Log.d("AdManager", "Activity started and finished");
        } else {
            Log.e("AdManager", "ERROR: Intent is null!");
        }
    }

    /**
     * Case-insensitive, so "AdMob" and "admob" both select AdMob; getInterstitialNetwork must not
     * return null or this call throws.
     */
    private boolean isInterstitialNetwork(String adType) {
        return prefSettings.getInterstitialNetwork().equalsIgnoreCase(adType);
    }

}
