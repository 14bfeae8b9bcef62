/*
 * Drives the app from its launch intent through each screen it opens, against the stub servers. It
 * encrypts the config server's URL into GFX.ONLINE_LINK and points UpdateChecker at the update
 * stub. Each round builds the activity named by the current intent and prints its text and extras.
 * It then polls the main looper for a new dialog, new toasts or the next started activity, and
 * that intent names the next screen. The run ends after 40 screens, when a screen starts nothing
 * within its ticks, or when an intent names no component.
 */
package com.raldazo.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raldazo.player.Helper.CipherHelper;
import com.raldazo.player.Helper.UpdateChecker;

import java.nio.file.Path;
import java.time.Duration;
import java.util.Set;

import localserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as its launcher does, in Robolectric, against the config and update servers of
 * stubs/ on 127.0.0.1, and prints each screen it reaches with what the screen shows. Run it with
 * the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // try-with-resources closes the server even when a step throws.
        try (ConfigServer server = new ConfigServer(Path.of("stubs/server").toAbsolutePath())) {
            // The config link is kept encrypted, so the stub URL goes through encryptMode;
            // decryptMode returns null for a plain URL because it is not hex.
            GFX.ONLINE_LINK = CipherHelper.encryptMode(server.url("config.json"));
            UpdateChecker.UPDATE_URL = server.url("update.json");
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            // The launcher intent from the manifest, so the run starts where a user's tap would.
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Dialog shownDialog = null;
            int toasts = 0;
            // The cap of 40 screens keeps a loop of screens that start each other from running
            // forever.
            for (int step = 0; step < 40 && next != null; step++) {
                // The class is loaded from the intent's component name, and setup() takes the
                // activity through create, start and resume.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("\n== Screen: " + activity.getClass().getSimpleName());
                System.out.println(shows(activity.getWindow().getDecorView()));
                Bundle given = next.getExtras();
                for (String key : given == null ? Set.<String>of() : given.keySet()) {
                    System.out.println("-- Given " + key + ": " + given.get(key));
                }
                // Cleared so that the inner loop waits for a start made by this screen.
                next = null;
                // Up to 100 ticks of 100 ms of looper time, about 10 seconds per screen; the 30 ms
                // real sleep gives background threads such as HTTP calls to the stubs time to
                // finish.
                for (int tick = 0; tick < 100 && next == null; tick++) {
                    Thread.sleep(30);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    // shownDialog holds the last dialog printed, so each dialog is printed once,
                    // however many ticks it stays up.
                    if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                        shownDialog = dialog;
                        System.out.println("-- Dialog on " + activity.getClass().getSimpleName() + ": "
                                + shows(dialog.getWindow().getDecorView()));
                    }
                    // toasts counts the toasts already printed, so only newer ones are printed on
                    // each tick.
                    for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                        Toast toast = shadowOf(app).getShownToasts().get(toasts);
                        // The toast's text is read from a field of its shadow through reflection.
                        System.out.println("-- Toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
                    }
                    next = shadowOf(app).getNextStartedActivity();
                    // An intent without a component is meant for some other app, so the run stops
                    // there.
                    if (next != null && next.getComponent() == null) {
                        System.out.println("-> hands off to another app: " + next);
                        next = null;
                    }
                }
            }
        }
    }

    /** The texts of the visible views, in layout order. */
    private static String shows(View view) {
        // A view that is not visible prints nothing, and its children are skipped with it.
        if (view.getVisibility() != View.VISIBLE) return "";
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shows(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
