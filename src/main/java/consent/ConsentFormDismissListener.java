/*
 * Runs when a shown consent form closes and starts a new form load with new ConsentCallbacks.
 * onConsentFormLoadSuccess then checks the status again and either shows the form again at status
 * 2 or navigates.
 */
package consent;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final ConsentManager manager;

    public ConsentFormDismissListener(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        ConsentManager consentManager = this.manager;
        ConsentCallbacks consentCallbacks1 = new ConsentCallbacks(consentManager);
        ConsentCallbacks consentCallbacks2 = new ConsentCallbacks(consentManager);
        UserMessagingPlatform.loadConsentForm(consentManager.activity, consentCallbacks1, consentCallbacks2);
    }
}
