/*
 * Runs the Google User Messaging Platform consent flow for an activity as soon as it is
 * constructed, and starts the Mobile Ads SDK once ads may be requested. The consent info update
 * either reports the status to the registered ConsentStatus listener or, when consent is required,
 * hands off to loadForm. loadForm shows the form and reloads itself each time it is dismissed,
 * until the status is no longer REQUIRED. An atomic flag makes the several paths that reach Mobile
 * Ads initialization start the SDK only once per instance.
 */
package com.raldazo.player.AdManager.ConsentManager;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class ConsentManager {

    private final Activity context;
    private ConsentInformation consentInformation;
    private String deviceID;
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private ConsentStatus consentStatus;

    public ConsentManager(Activity activity) {
        context = activity;
        // The request starts inside the constructor, so a listener set later through
        // setConsentStatus only hears events that arrive after it is set, and the null checks drop
        // any earlier ones.
        init();
    }

    /**
     * Passing a device ID switches the request to debug settings that simulate EEA geography for
     * that test device.
     */
    public ConsentManager(Activity activity, String deviceId) {
        context = activity;
        deviceID = deviceId;
        init();
    }

    private void init() {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
        consentInformation.requestConsentInfoUpdate(
                context,
                params(),
                () -> {
                    // Checked again here because the update may have changed whether ads can be
                    // requested.
                    if (consentInformation.canRequestAds()) {
                        initializeMobileAdsSdk();
                    }
                    switch (consentInformation.getConsentStatus()) {
                        case ConsentInformation.ConsentStatus.UNKNOWN:
                            if (consentStatus != null) {
                                consentStatus.ConsentSuccessfully("UNKNOWN");
                            }
                            break;
                        case ConsentInformation.ConsentStatus.REQUIRED:
                            // REQUIRED does not notify the listener here; loadForm reports later,
                            // once the form flow ends or fails.
                            loadForm();
                            break;
                        case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                            if (consentStatus != null) {
                                consentStatus.ConsentSuccessfully("NOT REQUIRED");
                            }
                            break;
                        case ConsentInformation.ConsentStatus.OBTAINED:
                            if (consentStatus != null) {
                                consentStatus.ConsentSuccessfully("OBTAINED");
                            }
                            break;
                        default:
                            break;
                    }
                },
                formError -> {
                    if (consentStatus != null) {
                        consentStatus.ConsentError("Request consent failed <" + formError.getMessage() + ">");
                    }
                }
        );
        // Consent gathered in a previous session may already allow ads
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                context,
                consentForm -> {
                    // Shows the form only while consent is still REQUIRED, and reloads it on
                    // dismissal, so the next pass sees the updated status and either reports
                    // success or shows the form again.
                    if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        consentForm.show(context, formError -> loadForm());
                    } else {
                        if (consentInformation.canRequestAds()) {
                            initializeMobileAdsSdk();
                        }
                        if (consentStatus != null) {
                            consentStatus.ConsentSuccessfully("FORM ACCEPTED");
                        }
                    }
                },
                formError -> {
                    if (consentStatus != null) {
                        consentStatus.ConsentError("Consent form failed to load <" + formError.getMessage() + ">");
                    }
                }
        );
    }

    private ConsentRequestParameters params() {
        // A non-null deviceID is the only thing that adds debug settings; under-age-of-consent
        // tagging is false in both branches.
        if (deviceID != null) {
            return new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .setConsentDebugSettings(consentDebug())
                    .build();
        } else {
            return new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }
    }

    private ConsentDebugSettings consentDebug() {
        return new ConsentDebugSettings
                .Builder(context)
                .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                .addTestDeviceHashedId(deviceID)
                .build();
    }

    private void initializeMobileAdsSdk() {
        // getAndSet returns the old value, so only the first caller sees false and goes on; the
        // flag belongs to this instance, not to the process.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(context.getApplicationContext());
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }
}
