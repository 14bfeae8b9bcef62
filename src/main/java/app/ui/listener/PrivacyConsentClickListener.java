package app.ui.listener;

import android.content.SharedPreferences;
import android.view.View;

import com.raldazo.player.Activities.ActivityHome;

import dialog.AlertDialogHolder;

/**
 * actionId 0 accepts the privacy prompt; any other id declines, dismissing the dialog and
 * finishing the home activity.
 */
public final class PrivacyConsentClickListener implements View.OnClickListener {

    public final int actionId;
    public final ActivityHome activity;
    public final AlertDialogHolder dialog;
    public PrivacyConsentClickListener(ActivityHome activity, AlertDialogHolder dialog, int actionId) {
        super();
        this.actionId = actionId;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        switch (this.actionId) {
            default: {
                int unused = ActivityHome.defaultValue;
                if (!this.activity.isFinishing()) {
                    this.dialog.dismiss();
                    this.activity.finish();
                }
                break;
            }
            case 0: {
                // The acceptance flag is written before onPrivacyAccepted runs; apply() saves it
                // asynchronously.
                SharedPreferences.Editor editor = this.activity.prefs.editor;
                editor.putBoolean("privacy", true);
                editor.apply();
                this.activity.onPrivacyAccepted();
                if (!this.activity.isFinishing()) {
                    this.dialog.dismiss();
                }
                break;
            }
        }
    }

}
