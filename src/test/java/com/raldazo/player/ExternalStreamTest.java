/*
 * Tests OpenPlayer, the screen that takes a stream URL and options as extras from another app, and
 * the web player it can route to. Before each test a LocalServer starts and UpdateChecker points
 * at it, because opening OpenPlayer also triggers the update check; the server closes after the
 * test. OpenPlayer is expected to store the extras in AppPreferences, turn them into the player's
 * own extras, start exactly one player and finish. opened() enforces the "exactly one" part, and
 * the server records each request line and body for the assertions.
 */
package com.raldazo.player;

import static com.raldazo.player.LocalServer.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.raldazo.player.Activities.OpenPlayer;
import com.raldazo.player.Helper.AppPreferences;
import com.raldazo.player.Helper.UpdateChecker;
import com.raldazo.player.Player.ActivityPlayerExo;
import com.raldazo.player.Player.ActivityPlayerWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExternalStreamTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void localServer() throws Exception {
        server = new LocalServer();
        UpdateChecker.UPDATE_URL = server.url("/update.json");
    }

    @After
    public void stop() {
        server.close();
    }

    /**
     * Going by the assertions, "0xYYL02" carries the stream URL and "0xYYL03" the user agent that
     * reaches extra_user_agent.
     */
    private Intent handedIn(String url) {
        return new Intent(app, OpenPlayer.class).putExtra("0xYYL02", url).putExtra("0xYYL03", "Agent/2");
    }

    /**
     * Takes the first started activity and asserts there is no second, so a route that starts two
     * players fails here.
     */
    private Intent opened() {
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return first;
    }

    /**
     * The regex strips everything up to the last dot; ".Player.ActivityPlayerExo" becomes
     * "ActivityPlayerExo".
     */
    private String routeOf(String url) {
        Robolectric.buildActivity(OpenPlayer.class, handedIn(url)).setup();
        return opened().getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void streamExtrasAreSavedAndHandedToTheExoPlayer() {
        // The percent-encoded "0xYYL05" is expected back decoded once, "0xYYL08" in the form
        // id:key gives the clearkey id from its first half, and "0xYYL13" is split at "|" into
        // header keys.
        OpenPlayer open = Robolectric.buildActivity(OpenPlayer.class, handedIn("http://tv.example/live.m3u8")
                .putExtra("0xYYL04", "http://api.example/,7").putExtra("0xYYL05", "http%3A%2F%2Fb.example%2F1.m3u8")
                .putExtra("0xYYL08", "00112233445566778899aabbccddeeff:ffeeddccbbaa99887766554433221100")
                .putExtra("0xYYL13", "X-A|X-B").putExtra("0xYYL14", "1|2").putExtra("0xYYL15", "[{\"name\":\"HD\",\"url\":\"http://c.example/hd.m3u8\"}]")
                .putExtra("0xYYL16", "http://ref.example/").putExtra("0xYYL17", "http://ref.example")).setup().get();

        Intent exo = opened();
        assertEquals(ActivityPlayerExo.class.getName(), exo.getComponent().getClassName());
        assertEquals("http://tv.example/live.m3u8", exo.getStringExtra("extra_stream_url"));
        assertEquals("Agent/2", exo.getStringExtra("extra_user_agent"));
        assertEquals("http://b.example/1.m3u8", exo.getStringExtra("extra_stream_backup_1"));
        assertEquals("clearkey", exo.getStringExtra("extra_drm_type"));
        assertEquals("00112233445566778899aabbccddeeff", exo.getStringExtra("extra_drm_clearkey_id"));
        assertArrayEquals(new String[]{"X-A", "X-B"}, exo.getStringArrayExtra("extra_drm_header_keys"));
        assertEquals("http://ref.example", exo.getStringExtra("extra_http_origin"));
        // OpenPlayer finishes once it has handed off, so back does not return to it.
        assertTrue(open.isFinishing());

        // The same values are saved to preferences, with the backup URL stored in its decoded
        // form.
        AppPreferences prefs = new AppPreferences(app);
        assertEquals("http://tv.example/live.m3u8", prefs.getStreamUrl());
        assertEquals("http://api.example/,7", prefs.getStreamViewsAPI());
        assertEquals("http://b.example/1.m3u8", prefs.getBackupUrl1());
        // hasAdditionalUrls is expected true for this set of extras.
        assertTrue(prefs.hasAdditionalUrls());
    }

    @Test
    public void phpWrapperIsUnwrappedWithItsClearKey() {
        // The url parameter is encoded twice: %253A decodes to %3A and then to ":", so the
        // expected stream URL needs two rounds of decoding. The part of ck after the colon becomes
        // the clearkey key.
        Robolectric.buildActivity(OpenPlayer.class, handedIn("http://w.example/p.php?url=http%253A%252F%252Fs.example%252Fa.mpd"
                + "&ck=00112233445566778899aabbccddeeff:ffeeddccbbaa99887766554433221100")).setup();
        Intent exo = opened();
        assertEquals("http://s.example/a.mpd", exo.getStringExtra("extra_stream_url"));
        assertEquals("clearkey", exo.getStringExtra("extra_drm_type"));
        assertEquals("ffeeddccbbaa99887766554433221100", exo.getStringExtra("extra_drm_clearkey_key"));

        // An inner URL with its own query keeps all of it.
        Robolectric.buildActivity(OpenPlayer.class, handedIn("http://w.example/p.php?url="
                + "http%3A%2F%2Fs.example%2Fa.m3u8%3Ftoken%3D1%26exp%3D2&ck=1:2")).setup();
        // The inner "&" arrives as %26, so the outer query splits only at "&ck", and decoding then
        // restores token=1&exp=2 inside the stream URL.
        assertEquals("http://s.example/a.m3u8?token=1&exp=2", opened().getStringExtra("extra_stream_url"));
    }

    @Test
    public void urlRulesChooseExactlyOnePlayer() {
        // .mp4 and .mpd files, the host:port/user/pass/number shape and a /live/ path are expected
        // to go to ExoPlayer, and an /embed/ page to the web player.
        assertEquals("ActivityPlayerExo", routeOf("http://h.example/movie.mp4"));
        assertEquals("ActivityPlayerExo", routeOf("http://h.example/a.mpd"));
        assertEquals("ActivityPlayerExo", routeOf("http://h.example:8080/user/pass/123"));
        assertEquals("ActivityPlayerExo", routeOf("http://h.example/live/channel"));
        assertEquals("ActivityPlayerWeb", routeOf("https://video.example/embed/xyz"));
    }

    @Test
    public void missingOrEmptyUrlSaysSoAndFinishes() {
        // No URL extra at all and an empty URL give different toasts; both finish, and neither
        // starts a player.
        OpenPlayer open = Robolectric.buildActivity(OpenPlayer.class, new Intent(app, OpenPlayer.class)).setup().get();
        assertTrue(ShadowToast.showedToast("Error: No stream URL received"));
        assertTrue(open.isFinishing());
        open = Robolectric.buildActivity(OpenPlayer.class, handedIn("")).setup().get();
        assertTrue(ShadowToast.showedToast("Error: Stream URL is empty"));
        assertTrue(open.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void everyInterstitialNetworkGoesOnToThePlayerOffline() {
        AppPreferences prefs = new AppPreferences(app);
        prefs.setAdMobInterstitial("ca-app-pub-1/2");
        prefs.setStartappAppId("123");
        // "0" and "other" match no network, yet every name is expected to end on the ExoPlayer
        // screen.
        for (String network : new String[]{"admob", "facebook", "applovin", "ironsource", "startapp", "0", "other"}) {
            prefs.setInterstitialNetwork(network);
            OpenPlayer open = Robolectric.buildActivity(OpenPlayer.class, handedIn("http://h.example/a.m3u8")).setup().get();
            // First waits until OpenPlayer finishes, then idles 5 more seconds so that a late
            // second start would show up in opened().
            idleUntil(() -> open.isFinishing());
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertEquals(network, ActivityPlayerExo.class.getName(), opened().getComponent().getClassName());
        }
    }

    @Test
    public void backgroundUpdateCheckRunsOnceADay() {
        // The stub reports version_code 1, so the first launch ends with the "No update needed"
        // toast.
        server.answer("/update.json", 200, "{\"success\":true,\"app_info\":{\"version_code\":1}}");
        Robolectric.buildActivity(OpenPlayer.class, handedIn("http://h.example/a.m3u8")).setup();
        idleUntil(() -> ShadowToast.showedToast("No update needed"));
        Robolectric.buildActivity(OpenPlayer.class, handedIn("http://h.example/a.m3u8")).setup();
        // This wait is already met by the first launch's toast; the single recorded request shows
        // that the second launch did not ask again.
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, server.requests.size());
    }

    private ActivityPlayerWeb web(Intent intent) {
        return Robolectric.buildActivity(ActivityPlayerWeb.class, intent).setup().get();
    }

    @Test
    public void webPlayerEmbedsTheEscapedAddressAndShowsWhenLoaded() {
        // The URL holds "&" and single quotes. Inside the single-quoted src the expected HTML has
        // &amp; and &#39;, so a quote cannot end the attribute early.
        ActivityPlayerWeb player = web(new Intent(app, ActivityPlayerWeb.class)
                .putExtra(ActivityPlayerWeb.EXTRA_PLAYER_STREAM, "https://v.example/e?a=1&b='x'"));
        WebView view = player.findViewById(R.id.webView);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data
                .contains("src='https://v.example/e?a=1&amp;b=&#39;x&#39;'"));
        // With no agent extra, the web view takes AppPreferences' online user agent.
        assertEquals(new AppPreferences(app).getUserAgentOnline(), view.getSettings().getUserAgentString());

        // Finishing the page load reveals the web view and hides the progress bar.
        shadowOf(view).getWebViewClient().onPageFinished(view, "about:blank");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.progress_bar).getVisibility());

        // A full-screen video view goes into fullscreenContainer as its first child, and hiding it
        // hides the container and calls the callback the page passed in.
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        View video = new View(player);
        boolean[] hidden = {false};
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        FrameLayout fullscreen = player.findViewById(R.id.fullscreenContainer);
        assertEquals(View.VISIBLE, fullscreen.getVisibility());
        assertEquals(video, fullscreen.getChildAt(0));
        chrome.onHideCustomView();
        assertEquals(View.GONE, fullscreen.getVisibility());
        assertTrue(hidden[0]);
    }

    @Test
    public void webPlayerBackWalksHistoryThenLeavesThroughTheExitAd() {
        ActivityPlayerWeb player = web(new Intent(app, ActivityPlayerWeb.class)
                .putExtra(ActivityPlayerWeb.EXTRA_PLAYER_STREAM, "https://v.example/e").putExtra(ActivityPlayerWeb.EXTRA_PLAYER_AGENT, "Web/1"));
        WebView view = player.findViewById(R.id.webView);
        assertEquals("Web/1", view.getSettings().getUserAgentString());
        // While the web view has history, back stays in the player; once there is none, back
        // finishes it.
        shadowOf(view).setCanGoBack(true);
        player.onBackPressed();
        assertFalse(player.isFinishing());

        shadowOf(view).setCanGoBack(false);
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void streamFromAnotherAppIsCountedOnItsViewsServer() {
        server.answer("/api.php", 200, "{\"message\":\"ok\",\"value\":\"8\"}");
        // The views extra is "<base URL>,<id>"; the web player is expected to POST id=42 to the
        // base URL's api.php?update_view.
        Robolectric.buildActivity(OpenPlayer.class, handedIn("https://v.example/e").putExtra("0xYYL04", server.url("/") + ",42")).setup();
        web(opened());
        idleUntil(() -> server.requests.contains("POST /api.php?update_view"));
        // The server keeps request lines and bodies in matching order, so the line's index finds
        // its body.
        assertEquals("id=42", server.requestBodies.get(server.requests.indexOf("POST /api.php?update_view")));
    }
}
