/*
 * Click listener for ActivityList where the actionId picks the action. Ids 0 and 1 both open
 * ActivityAddChannel, through an interstitial with an AdClosedListener when the activity has an ad
 * manager, and any other id hides the keyboard and finishes the activity.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.raldazo.player.Activities.ActivityAddChannel;
import com.raldazo.player.Activities.ActivityList;

import loader.StreamLoader;
import util.KeyboardUtils;

public final class ListClickListener implements View.OnClickListener {
    public final int actionId;
    public final ActivityList activity;
    public ListClickListener(ActivityList activity, int actionId) {
        super();
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.actionId) {
            default: {
                KeyboardUtils.hideKeyboard(view);
                this.activity.finish();
                break;
            }
            // Unlike the edit path in StreamItemClickListener, this intent carries no position or
            // edit extras.
            case 0: {
                // The keyboard is hidden through the activity's root layout, not the clicked view.
                KeyboardUtils.hideKeyboard(this.activity.rootLayout);
                Intent intent = new Intent(this.activity.getApplicationContext(), ActivityAddChannel.class);
                StreamLoader adManager = this.activity.adManager;
                if (adManager != null) {
                    // AdClosedListener starts the intent from this activity once the ad closes;
                    // its action id 1 takes the same start path as 0.
                    adManager.showInterstitial(view, new AdClosedListener(this.activity, intent, 1));
                } else {
                    this.activity.startActivity(intent);
                }
                break;
            }
            case 1: {
                KeyboardUtils.hideKeyboard(this.activity.rootLayout);
                Intent intent = new Intent(this.activity.getApplicationContext(), ActivityAddChannel.class);
                StreamLoader adManager = this.activity.adManager;
                if (adManager != null) {
                    adManager.showInterstitial(view, new AdClosedListener(this.activity, intent, 1));
                } else {
                    this.activity.startActivity(intent);
                }
                break;
            }
        }
    }
}
