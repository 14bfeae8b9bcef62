/*
 * Starts the consent flow for a splash activity. It gets the consent information, requests an
 * update with under-age tagging turned off, and hands the results to ConsentCallbacks. The
 * listener field is not assigned here; the callbacks read it and skip navigation while it is null.
 */
package consent;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.raldazo.player.Activities.ActivitySplash;

import java.util.concurrent.atomic.AtomicBoolean;

import listeners.TaskSource;

public final class ConsentManager {

    public final Activity activity;
    public TaskSource listener;
    public final ConsentInformation consentInfo;

    public ConsentManager(ActivitySplash activity) {
        AtomicBoolean canInit = new AtomicBoolean(false);
        this.activity = activity;
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(activity);
        this.consentInfo = info;
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        ConsentCallbacks cb = new ConsentCallbacks(this);
        info.requestConsentInfoUpdate(activity, params, cb, new ConsentCallbacks(this));
        // Ads are initialized only if the consent information already allows ad requests when the
        // constructor reaches this check, right after the update request is issued.
        if (this.consentInfo.canRequestAds() && !canInit.getAndSet(true)) {
            MobileAds.initialize(activity.getApplicationContext());
        }
    }
}
