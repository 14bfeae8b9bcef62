/*
 * Handles the two buttons of ActivityHome's privacy dialog. actionId 0 records acceptance in
 * AppPreferences, builds the home content and closes the dialog, while any other id closes the
 * dialog and finishes the activity.
 */
package app.ui.listener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.raldazo.player.Activities.ActivityHome;
import com.raldazo.player.Helper.AppPreferences;

public final class PrivacyConsentClickListener implements View.OnClickListener {

    public final int actionId;
    public final ActivityHome activity;
    public final AlertDialog dialog;
    public PrivacyConsentClickListener(ActivityHome activity, AlertDialog dialog, int actionId) {
        super();
        this.actionId = actionId;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            default: {
                // Both steps run only while the activity is not finishing, so a tap arriving after
                // finish() does nothing.
                if (!this.activity.isFinishing()) {
                    this.dialog.dismiss();
                    this.activity.finish();
                }
                break;
            }
            case 0: {
                // The acceptance flag is written before initContent runs; apply() saves it
                // asynchronously.
                new AppPreferences(this.activity).setAcceptPolicy(true);
                // initContent runs even when the activity is finishing; only the dismiss is
                // guarded.
                this.activity.initContent();
                if (!this.activity.isFinishing()) {
                    this.dialog.dismiss();
                }
                break;
            }
        }
    }

}
