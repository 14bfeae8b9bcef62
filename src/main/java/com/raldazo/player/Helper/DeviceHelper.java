package com.raldazo.player.Helper;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;

import com.raldazo.player.R;

/**
 * Screen and device helpers shared by the splash, the waiting screen and the players.
 */
public class DeviceHelper {

    /**
     * Hides the status and navigation bars; a swipe shows them for a moment (sticky immersive).
     */
    static void applyImmersiveMode(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public static boolean isTv(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return (uiModeManager != null
                && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    public static int getControllerTimeoutMs(Context context) {
        return context.getResources().getInteger(R.dimen.player_controller_timeout_ms);
    }
}
