/*
 * Tests the startup path of ActivitySplash against a local server. That path covers the update
 * check with its dialog and download, fetching, caching and validating the remote config, the
 * redirect screen, consent, and handing another app's stream on. The @Before method points the
 * static update URL and the encrypted config link at the server and loads the config text from
 * stubs. Tests then set answers, start the splash and wait for the next activity or dialog.
 */
package com.raldazo.player;

import static com.raldazo.player.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.raldazo.player.Activities.ActivitySplash;
import com.raldazo.player.Activities.ActivityUpdate;
import com.raldazo.player.Activities.OpenPlayer;
import com.raldazo.player.AdManager.ConsentManager.ConsentManager;
import com.raldazo.player.AdManager.ConsentManager.ConsentStatus;
import com.raldazo.player.Helper.CipherHelper;
import com.raldazo.player.Helper.UpdateChecker;
import com.google.android.ump.UserMessagingPlatform;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * This is the link the stub config's package check leads to.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.raldazo.player";
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private String config;

    @Before
    public void pointTheAppAtTheLocalServer() throws Exception {
        server = new LocalServer();
        config = new String(Files.readAllBytes(Path.of("stubs/server/config.json")));
        // The config link is stored after passing through CipherHelper.encryptMode. The update URL
        // is stored as it is.
        GFX.ONLINE_LINK = CipherHelper.encryptMode(server.url("/config.json"));
        UpdateChecker.UPDATE_URL = server.url("/update.json");
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * The changelog has a blank line and a leading space. The expected description at 712 shows
     * them turned into one bullet per line.
     */
    private String update(int versionCode, boolean force, String downloadUrl) {
        return "{\"success\":true,\"app_info\":{\"version_code\":" + versionCode + ",\"force_update\":" + force
                + ",\"update_title\":\"New player\",\"update_message\":\"Better.\",\"changelog\":\"Faster start\\n\\n Fixes\","
                + "\"download_url\":\"" + downloadUrl + "\"}}";
    }

    /**
     * getNextStartedActivity removes each intent it returns, so consecutive calls give consecutive
     * started activities.
     */
    private Intent nextActivity() {
        List<Intent> started = new ArrayList<>();
        idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) started.add(next);
            return !started.isEmpty();
        });
        return started.get(0);
    }

    private Dialog shownDialog() {
        // The test waits for a dialog that is actually showing, not only the last one created.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void liveConfigIsCachedAndThePackageCheckLeadsToTheRedirectScreen() throws Exception {
        // version_code 1 brings up no update dialog here, so startup continues directly to the
        // config.
        server.answer("/config.json", 200, config).answer("/update.json", 200, update(1, false, ""));
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();

        Intent next = nextActivity();
        assertEquals(ActivityUpdate.class.getName(), next.getComponent().getClassName());
        assertEquals(STORE_LINK, next.getStringExtra(ActivityUpdate.EXTRA_UPDATE));
        assertTrue(splash.isFinishing());
        // The cache file holds the config with its newlines removed.
        assertEquals(config.replace("\n", ""),
                new String(Files.readAllBytes(new File(app.getFilesDir(), "ConnectionHelper.json").toPath())));
    }

    @Test
    public void cacheAnswersWhenTheServerFailsOrThereIsNoNetwork() throws Exception {
        // The cached copy is edited, both the status and the link, so the new link in the result
        // can only have come from the cache.
        String cached = config.replace("\"status\": false", "\"status\": true").replace(STORE_LINK, "https://example.org/new");
        Files.write(new File(app.getFilesDir(), "ConnectionHelper.json").toPath(), cached.getBytes());
        server.answer("/config.json", 500, "");

        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertEquals("https://example.org/new", nextActivity().getStringExtra(ActivityUpdate.EXTRA_UPDATE));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With null capabilities the active network counts as offline. The cache then answers
        // without any config request, which 667 checks.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
        int configRequests = server.requests.size();
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertEquals("https://example.org/new", nextActivity().getStringExtra(ActivityUpdate.EXTRA_UPDATE));
        assertFalse(server.requests.subList(configRequests, server.requests.size()).contains("GET /config.json"));
    }

    @Test
    public void answerThatIsNotTheConfigShowsTheNoConnectionDialog() {
        // An HTML answer is not accepted as config and leads to the no-connection dialog.
        server.answer("/config.json", 200, "<html>maintenance</html>");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        Dialog dialog = shownDialog();

        // Renaming the redirectURL key gives JSON that is still refused. tryAgain therefore shows
        // a new dialog and closes the old one.
        server.answer("/config.json", 200, config.replace("redirectURL", "link"));
        dialog.findViewById(R.id.tryAgain).performClick();
        Dialog second = shownDialog();
        assertTrue(second != dialog);
        assertFalse(dialog.isShowing());

        second.findViewById(R.id.exit).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void redirectScreenOpensTheLinkAndCloses() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.browser";
        browser.activityInfo.name = "Browser";
        // Registering a browser lets ACTION_VIEW resolve to an activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
        ActivityUpdate screen = Robolectric.buildActivity(ActivityUpdate.class,
                new Intent(app, ActivityUpdate.class).putExtra(ActivityUpdate.EXTRA_UPDATE, STORE_LINK)).setup().get();

        screen.findViewById(R.id.update).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(STORE_LINK, opened.getDataString());
        screen.findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newerVersionShowsTheChangelogAndLaterContinues() {
        server.answer("/update.json", 200, update(2, false, ""));
        Robolectric.buildActivity(ActivitySplash.class).setup();
        Dialog dialog = shownDialog();

        assertEquals("New player", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Better.\n\nWhat's New:\n• Faster start\n• Fixes\n",
                ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
        // The newer version's dialog comes before any config request, and Later releases it.
        assertFalse(server.requests.contains("GET /config.json"));
        dialog.findViewById(R.id.btn_later).performClick();
        idleUntil(() -> server.requests.contains("GET /config.json"));

        // Back goes on as Later does.
        Robolectric.buildActivity(ActivitySplash.class).setup();
        shownDialog().cancel();
        // This passes only once a second config request follows the first one.
        idleUntil(() -> server.requests.lastIndexOf("GET /config.json") > server.requests.indexOf("GET /config.json"));
    }

    @Test
    public void forcedUpdateHidesLaterAndContinuesWhenDismissed() {
        server.answer("/update.json", 200, update(2, true, ""));
        Robolectric.buildActivity(ActivitySplash.class).setup();
        Dialog dialog = shownDialog();

        assertEquals(View.GONE, dialog.findViewById(R.id.btn_later).getVisibility());
        // Dismissing the dialog, even when Later is hidden, still lets startup continue.
        dialog.dismiss();
        idleUntil(() -> server.requests.contains("GET /config.json"));
    }

    @Test
    public void forcedUpdateGoesOnOnceWhenUpdateIsTapped() {
        server.answer("/config.json", 200, config).answer("/update.json", 200, update(2, true, ""));
        Robolectric.buildActivity(ActivitySplash.class).setup();
        shownDialog().findViewById(R.id.btn_update).performClick();

        // With an empty download_url, tapping update opens the store URI. Startup then continues
        // once to ActivityUpdate.
        assertEquals("market://details?id=com.raldazo.player", nextActivity().getDataString());
        assertEquals(ActivityUpdate.class.getName(), nextActivity().getComponent().getClassName());
        int[] rounds = {0};
        // Fifty extra rounds give any duplicate start or request time to appear.
        idleUntil(() -> ++rounds[0] > 50);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The server must have received exactly one update request and one config request, in that
        // order.
        assertEquals(List.of("GET /update.json", "GET /config.json"), server.requests);
    }

    @Test
    public void downloadRefusesAFileThatIsNotThisAppAndNoLinkOpensTheStore() {
        // The downloaded body is not an Android package, so it is refused with a toast.
        server.answer("/update.json", 200, update(2, false, server.url("/player.apk")))
                .answer("/player.apk", 200, "not an android package");
        Robolectric.buildActivity(ActivitySplash.class).setup();
        shownDialog().findViewById(R.id.btn_update).performClick();
        idleUntil(() -> ShadowToast.showedToast("Download failed"));
        assertTrue(server.requests.contains("GET /player.apk"));

        server.answer("/update.json", 200, update(2, false, ""));
        Robolectric.buildActivity(ActivitySplash.class).setup();
        shownDialog().findViewById(R.id.btn_update).performClick();
        assertEquals("market://details?id=com.raldazo.player", nextActivity().getDataString());
    }

    @Test
    public void consentReportsTheServersStatusOrTheError() {
        // With consentServerUrl unset, the request fails and the error text reaches ConsentError.
        assertEquals("error Request consent failed <consent server unreachable>", consentOutcome());

        UserMessagingPlatform.consentServerUrl = server.url("/consent");
        // A consentStatus of 1 is reported as "NOT REQUIRED".
        server.answer("/consent", 200, "{\"consentStatus\":1}");
        String outcome = consentOutcome();
        // The static field is cleared before the assertions, so other tests start unset even if an
        // assertion here fails.
        UserMessagingPlatform.consentServerUrl = null;
        assertEquals("success NOT REQUIRED", outcome);
        // Consent that allows ads starts Mobile Ads in the same session.
        assertTrue(((AtomicBoolean) ReflectionHelpers.getField(consentManager, "isMobileAdsInitializeCalled")).get());
    }

    /**
     * Holds the last manager created so that its private flag can be read afterwards.
     */
    private ConsentManager consentManager;

    private String consentOutcome() {
        // The splash is built without setup, so no startup flow of its own runs.
        consentManager = new ConsentManager(Robolectric.buildActivity(ActivitySplash.class).get());
        List<String> outcome = new ArrayList<>();
        consentManager.setConsentStatus(new ConsentStatus() {
            @Override
            public void ConsentSuccessfully(String status) {
                outcome.add("success " + status);
            }

            @Override
            public void ConsentError(String error) {
                outcome.add("error " + error);
            }
        });
        // The result is the first callback that arrives, whether success or error.
        idleUntil(() -> !outcome.isEmpty());
        return outcome.get(0);
    }

    @Test
    public void anotherAppsStreamIsHandedOnToOpenPlayer() throws Exception {
        // EXTRA_UNKNOWN marks the launch as coming from another app. The stream URL travels under
        // "0xYYL02".
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class, new Intent(app, ActivitySplash.class)
                .putExtra(ActivitySplash.EXTRA_UNKNOWN, true).putExtra("0xYYL02", "http://127.0.0.1/live.m3u8")).setup().get();
        // Begins behind the package check, where a successful connection goes on.
        java.lang.reflect.Method goOn = ActivitySplash.class.getDeclaredMethod("startHomeActivity");
        // startHomeActivity is private, so reflection calls it directly.
        goOn.setAccessible(true);
        goOn.invoke(splash);

        Intent next = nextActivity();
        assertEquals(OpenPlayer.class.getName(), next.getComponent().getClassName());
        // The URL is passed on under the same key.
        assertEquals("http://127.0.0.1/live.m3u8", next.getStringExtra("0xYYL02"));
    }
}
