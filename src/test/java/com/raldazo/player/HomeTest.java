/*
 * Tests ActivityHome and the screens it leads to: the privacy prompt, the drawer and its menu
 * intents, the privacy screen and the cast screen. Each test starts a LocalServer and points
 * UpdateChecker at it, because a home launch with the policy accepted runs the update check.
 * acceptedHome() stores the acceptance before building the activity so the prompt stays away.
 * Tests that turn on checkActivities(true) make Robolectric start only intents some activity
 * resolves, and handledBy() registers fake handlers so the app's fallbacks can be steered.
 */
package com.raldazo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.raldazo.player.Activities.ActivityAddChannel;
import com.raldazo.player.Activities.ActivityCast;
import com.raldazo.player.Activities.ActivityHome;
import com.raldazo.player.Activities.ActivityList;
import com.raldazo.player.Activities.ActivityPrivacy;
import com.raldazo.player.Helper.AppPreferences;
import com.raldazo.player.Helper.UpdateChecker;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void localUpdateServer() throws Exception {
        server = new LocalServer();
        UpdateChecker.UPDATE_URL = server.url("/update.json");
    }

    @After
    public void stop() {
        server.close();
    }

    private ActivityHome acceptedHome() {
        new AppPreferences(app).setAcceptPolicy(true);
        return Robolectric.buildActivity(ActivityHome.class).setup().get();
    }

    private String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns the class name for an explicit intent, the action for one meant for another app,
        // and null when nothing started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    /** Lets apps handle an action for a scheme or MIME type. */
    private void handledBy(String packageName, String action, String schemeOrType) throws Exception {
        // The name only needs to be unique per action, hence the action's hash code; the activity
        // and its filter are registered with the shadow package manager.
        ComponentName handler = new ComponentName(packageName, packageName + "." + action.hashCode());
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A "/" marks a MIME type such as "text/plain"; anything else, such as "https", is a
        // scheme.
        if (schemeOrType.contains("/")) filter.addDataType(schemeOrType);
        else filter.addDataScheme(schemeOrType);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void privacyPromptAcceptBuildsTheHomeAndDoesNotReturn() {
        // Without stored acceptance the prompt shows as the home is created.
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // The policy link opens the privacy screen and leaves the prompt up.
        prompt.findViewById(R.id.privacy_link).performClick();
        assertEquals(ActivityPrivacy.class.getName(), nextStarted());
        assertTrue(prompt.isShowing());

        // Accepting closes the prompt, stores the flag, and leaves the home's buttons working.
        prompt.findViewById(R.id.privacy_accept).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(new AppPreferences(app).isAcceptPolicy());
        home.findViewById(R.id.addStreamURL).performClick();
        assertEquals(ActivityAddChannel.class.getName(), nextStarted());

        // A second home must not show a new prompt: the latest dialog is still the first one.
        Robolectric.buildActivity(ActivityHome.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() == prompt);
    }

    @Test
    public void privacyPromptDenyFinishes() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Denying finishes the home and leaves the flag false.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_denied).performClick();
        assertTrue(home.isFinishing());
        assertFalse(new AppPreferences(app).isAcceptPolicy());
    }

    @Test
    public void homeButtonsOpenTheirScreensAndTheDrawerToggles() {
        ActivityHome home = acceptedHome();
        home.findViewById(R.id.streamList).performClick();
        assertEquals(ActivityList.class.getName(), nextStarted());
        home.findViewById(R.id.castTV).performClick();
        assertEquals(ActivityCast.class.getName(), nextStarted());

        DrawerLayout drawer = home.findViewById(R.id.main_content);
        // The same button toggles the drawer; settle() is needed because the drawer slides over
        // time.
        home.findViewById(R.id.btn_drawer).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.findViewById(R.id.btn_drawer).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        home.findViewById(R.id.btn_exit).performClick();
        assertTrue(home.isFinishing());
    }

    private void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms, about one second: computeScroll steps the drawer's slide, and idling
        // runs that frame's callbacks.
        for (int i = 0; i < 60; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void drawerItemsRateContactShareAndPolicy() throws Exception {
        ActivityHome home = acceptedHome();
        NavigationView nav = home.findViewById(R.id.nav_view);
        DrawerLayout drawer = home.findViewById(R.id.main_content);

        // Opened without animation, so selecting an item starts with the drawer already open.
        drawer.openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.raldazo.player", rate.getDataString());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // With checking on and no store handler, the rate item is expected to toast
        // Utils.NotAvailableMessage. Once the store package handles https, it opens the store's
        // web page, which puts the market link first, the web link next and the toast last.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals(com.raldazo.player.Helper.Utils.NotAvailableMessage, ShadowToast.getTextOfLatestToast());
        handledBy("com.android.vending", Intent.ACTION_VIEW, "https");
        nav.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.raldazo.player",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Contact needs a text/plain SEND handler once checking is on; the first EXTRA_EMAIL
        // address is expected to be GFX.EMAIL_CONTACT.
        handledBy("org.mail", Intent.ACTION_SEND, "text/plain");
        nav.getMenu().performIdentifierAction(R.id.nav_contact, 0);
        Intent contact = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GFX.EMAIL_CONTACT, contact.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The shared text is expected to end with the store web link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.raldazo.player"));

        // The policy item opens the privacy screen and closes the drawer.
        drawer.openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(R.id.nav_policy, 0);
        assertEquals(ActivityPrivacy.class.getName(), nextStarted());
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void laterLaunchesRunTheReviewFlowAndTheUpdateCheck() {
        // Clears the log so that only this launch's lines are searched.
        ShadowLog.clear();
        acceptedHome();
        // Waits until the update request reaches the server, then expects the review flow to have
        // logged its success.
        LocalServer.idleUntil(() -> server.requests.contains("GET /update.json"));
        assertTrue(ShadowLog.getLogsForTag("review").stream().anyMatch(log -> log.msg.equals("In-App Review Success")));
        // A later launch with the policy accepted shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyScreenLoadsTheBundledPolicyAndBackFinishes() {
        ActivityPrivacy privacy = Robolectric.buildActivity(ActivityPrivacy.class).setup().get();
        WebView web = privacy.findViewById(R.id.web_view);
        View progress = privacy.findViewById(R.id.progress);
        // The policy comes from the app's bundled assets, not from the network.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(web).getLastLoadedUrl());

        // Below 100 percent the progress bar shows; at 100 it is gone.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // Links inside the policy are taken over and loaded in the same web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/terms"));
        assertEquals("https://example.org/terms", shadowOf(web).getLastLoadedUrl());

        privacy.findViewById(R.id.back).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void castScreenOpensTheSystemCastSettingsOrSaysNotSupported() {
        ActivityCast cast = Robolectric.buildActivity(ActivityCast.class).setup().get();
        cast.findViewById(R.id.goMirroring).performClick();
        // Mirroring first starts the system cast settings action.
        assertEquals("android.settings.CAST_SETTINGS", shadowOf(cast).getNextStartedActivity().getAction());

        // With checking on, nothing handles that action, so the screen shows "Device not
        // supported" instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        cast.findViewById(R.id.goMirroring).performClick();
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());
        cast.findViewById(R.id.back).performClick();
        assertTrue(cast.isFinishing());
    }
}
