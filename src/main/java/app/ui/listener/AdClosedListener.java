/*
 * Callback for when an interstitial closes: it starts the stored intent from the given
 * ActivityList. Case 0 and the default branch run the same start call, so the actionId passed in
 * does not change what happens.
 */
package app.ui.listener;

import android.content.Intent;

import com.raldazo.player.Activities.ActivityList;

import ads.AdClosedCallback;

public final class AdClosedListener implements AdClosedCallback {

    public final int actionId;
    public final ActivityList activity;
    public final Intent intent;

    public AdClosedListener(ActivityList activity, Intent intent, int actionId) {
        super();
        this.actionId = actionId;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onAdClosed() {
        switch (this.actionId) {
            default: {
                activity.startActivity(intent);
                break;
            }
            case 0: {
                activity.startActivity(intent);
                break;
            }
        }
    }
}
