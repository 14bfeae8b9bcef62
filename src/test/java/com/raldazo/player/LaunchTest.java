/*
 * Checks the launcher path: the application class is MyApplication, the launch intent names
 * ActivitySplash, and the splash starts with the update check. A ConfigServer serves stubs/server,
 * and UpdateChecker is pointed at its update.json so the check stays local.
 */
package com.raldazo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldazo.player.Activities.ActivitySplash;
import com.raldazo.player.Helper.UpdateChecker;
import com.raldazo.player.MyApplication.MyApplication;

import java.nio.file.Path;

import localserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheSplashThroughMyApplication() throws Exception {
        ConfigServer server = new ConfigServer(Path.of("stubs/server").toAbsolutePath());
        UpdateChecker.UPDATE_URL = server.url("update.json");
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivitySplash.class.getName(), launch.getComponent().getClassName());

        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();

        // Its first step is the update check.
        assertTrue(ShadowToast.showedToast("Checking for updates..."));
        // The content frame's first child is the splash layout's root, whose first child is
        // expected to be the TextView with app_name.
        ViewGroup screen = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.app_name), ((TextView) screen.getChildAt(0)).getText().toString());
        // Closes the stub server once the splash's first step has been checked.
        server.close();
    }
}
