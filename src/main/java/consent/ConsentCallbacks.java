/*
 * Handles the results of the two consent steps that ConsentManager starts: updating consent
 * information and loading the consent form. Every callback reads the shared ConsentManager. Each
 * path that does not show a form calls ActivitySplash.scheduleNavigation with the owner of the
 * manager's listener. A successful update at status 2 loads a form with fresh ConsentCallbacks. A
 * loaded form is shown only at status 2, with a ConsentFormDismissListener that loads the form
 * again once it closes.
 */
package consent;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.raldazo.player.Activities.ActivitySplash;

import listeners.TaskSource;

public final class ConsentCallbacks implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, UserMessagingPlatform.OnConsentFormLoadSuccessListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener {

    public final ConsentManager manager;

    public ConsentCallbacks(ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        // A failed form load still moves on to navigation. With no listener set, nothing happens.
        // The owner must be an ActivitySplash or the cast throws ClassCastException.
        TaskSource taskSource = this.manager.listener;
        if (taskSource != null) {
            error.getMessage();
            ActivitySplash splash = (ActivitySplash) taskSource.owner;
            ActivitySplash.scheduleNavigation(splash);
        }
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        ConsentManager consentManager = this.manager;
        // Status is checked again after loading, because it can differ from the status seen at
        // update time. Only status 2 shows the form; any other status navigates, as a failure
        // does.
        if (consentManager.consentInfo.getConsentStatus() == 2) {
            ConsentFormDismissListener listener = new ConsentFormDismissListener(consentManager);
            consentForm.show(consentManager.activity, listener);
        } else {
            TaskSource taskSource = this.manager.listener;
            if (taskSource != null) {
                ActivitySplash splash = (ActivitySplash) taskSource.owner;
                ActivitySplash.scheduleNavigation(splash);
            }
        }
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        // A failed update is handled like a failed form load, so the splash screen still navigates
        // when a listener is set.
        TaskSource taskSource = this.manager.listener;
        if (taskSource != null) {
            error.getMessage();
            ActivitySplash splash = (ActivitySplash) taskSource.owner;
            ActivitySplash.scheduleNavigation(splash);
        }
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        ConsentManager consentManager = this.manager;
        // Statuses 0, 1 and 3 all navigate. Status 2 loads a form, passing one new callback object
        // for each listener role. Any other value does nothing.
        switch (consentManager.consentInfo.getConsentStatus()) {
            case 0:
                TaskSource taskSource1 = consentManager.listener;
                if (taskSource1 != null) {
                    ActivitySplash splash1 = (ActivitySplash) taskSource1.owner;
                    ActivitySplash.scheduleNavigation(splash1);
                    return;
                }
                return;
            case 1:
                TaskSource taskSource2 = consentManager.listener;
                if (taskSource2 != null) {
                    ActivitySplash splash2 = (ActivitySplash) taskSource2.owner;
                    ActivitySplash.scheduleNavigation(splash2);
                    return;
                }
                return;
            case 2:
                ConsentCallbacks consentCallbacks1 = new ConsentCallbacks(consentManager);
                ConsentCallbacks consentCallbacks2 = new ConsentCallbacks(consentManager);
                UserMessagingPlatform.loadConsentForm(consentManager.activity, consentCallbacks1, consentCallbacks2);
                return;
            case 3:
                TaskSource taskSource3 = consentManager.listener;
                if (taskSource3 != null) {
                    ActivitySplash splash3 = (ActivitySplash) taskSource3.owner;
                    ActivitySplash.scheduleNavigation(splash3);
                    return;
                }
                return;
        }
    }
}
