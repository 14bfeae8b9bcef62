/*
 * Handles the buttons of a dialog on ActivitySplash. actionId 0 calls makeConnection and closes
 * the dialog, and any other id finishes the activity and closes the dialog.
 */
package app.ui.listener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.raldazo.player.Activities.ActivitySplash;

public final class SplashClickListener implements View.OnClickListener {
    public final int actionId;
    public final ActivitySplash activity;
    public final AlertDialog dialog;
    public SplashClickListener(ActivitySplash activity, AlertDialog dialog, int actionId) {
        super();
        this.actionId = actionId;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
         switch(this.actionId) {
             default: {
                 // Both branches act only while the activity is not finishing, so a repeated tap
                 // after finish() does nothing.
                 if (!this.activity.isFinishing()) {
                     // The activity is finished before the dialog is dismissed, the reverse of the
                     // privacy dialog on the home screen.
                     this.activity.finish();
                     this.dialog.dismiss();
                 }
                 break;
             }
             case 0: {
                 if (!this.activity.isFinishing()) {
                     this.activity.makeConnection();
                     this.dialog.dismiss();
                 }
                 break;
             }
         }
    }
}
