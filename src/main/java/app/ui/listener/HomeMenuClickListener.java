/*
 * One listener class serves several controls on ActivityHome, with the actionId set at
 * construction choosing the action. Ids 0 and 1 open the add-channel and list screens, 2 opens the
 * cast screen behind an interstitial when an ad manager exists, 3 toggles the start drawer, 4
 * finishes the activity, and any other id opens the privacy screen.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.raldazo.player.Activities.ActivityAddChannel;
import com.raldazo.player.Activities.ActivityCast;
import com.raldazo.player.Activities.ActivityHome;
import com.raldazo.player.Activities.ActivityList;
import com.raldazo.player.Activities.ActivityPrivacy;

import launcher.LaunchAfterAd;
import loader.StreamLoader;
import util.KeyboardUtils;

public final class HomeMenuClickListener implements View.OnClickListener {
    /**
     * Any value outside 0 to 4 falls through to the privacy screen.
     */
    public final int actionId;
    public final ActivityHome activity;
    public HomeMenuClickListener(ActivityHome activity, int actionId) {
        super();
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.actionId) {
            case 0: {
                KeyboardUtils.hideKeyboard(view);
                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ActivityAddChannel.class));
                break;
            }
            case 1: {
                KeyboardUtils.hideKeyboard(view);
                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ActivityList.class));
                break;
            }
            case 2: {
                KeyboardUtils.hideKeyboard(view);
                Intent intent = new Intent(this.activity.getApplicationContext(), ActivityCast.class);
                StreamLoader adManager = this.activity.adManager;
                if (adManager != null) {
                    // The cast intent goes to LaunchAfterAd instead of being started here; without
                    // an ad manager it starts at once.
                    adManager.showInterstitial(view, new LaunchAfterAd(this.activity, 28, intent));
                } else {
                    this.activity.startActivity(intent);
                }
                break;
            }
            case 3: {
                DrawerLayout drawerLayout = this.activity.drawerLayout;
                // This toggles the drawer: when it is open, all drawers close, and when it is
                // closed, the start-side drawer opens.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawers();
                } else {
                    // Throws IllegalArgumentException when no drawer has this gravity
                    drawerLayout.openDrawer(Gravity.START);
                }
                break;
            }
            case 4: {
                KeyboardUtils.hideKeyboard(view);
                // Finishing returns to the activity below it in the back stack.
                this.activity.finish();
                break;
            }
            default: {
                // Unlike the other navigation cases, the default path does not hide the keyboard.
                this.activity.startActivity(new Intent(this.activity.getApplicationContext(), ActivityPrivacy.class));
                break;
            }
        }
    }
}
