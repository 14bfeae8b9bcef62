/*
 * Provides the HLS fixtures and helpers that both player test classes share, and tests starting,
 * headers, a missing URL and server failover. streamServer answers a two-variant master playlist.
 * play builds ActivityPlayerExo from an intent and then fires surfaceCreated, because playback
 * waits for it. exo, rowButtons and rowButton read the player and the server row back out of the
 * views.
 */
package com.raldazo.player.Player;

import static com.raldazo.player.LocalServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.raldazo.player.LocalServer;
import com.raldazo.player.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * There are two variants: 800 kbps at 640x360 and 2500 kbps at 1280x720. Their URIs are
     * relative to the master.
     */
    static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.4d401e,mp4a.40.2\"\nlow.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=2500000,RESOLUTION=1280x720,CODECS=\"avc1.4d401f,mp4a.40.2\"\nhigh.m3u8\n";
    /**
     * Four 6-second segments make a 24 s stream. EXT-X-ENDLIST closes the playlist, so it is not
     * live. The segments themselves are never answered, so requests for them get 404.
     */
    static final String MEDIA = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:0\n"
            + "#EXTINF:6.0,\ns0.ts\n#EXTINF:6.0,\ns1.ts\n#EXTINF:6.0,\ns2.ts\n#EXTINF:6.0,\ns3.ts\n#EXT-X-ENDLIST\n";
    LocalServer server;

    @Before
    public void streams() throws Exception {
        server = streamServer();
    }

    /** Serves an HLS master playlist with two variants (360p, 720p) of a 24 s stream. */
    static LocalServer streamServer() throws Exception {
        // Both variants answer with the same media playlist.
        return new LocalServer().answer("/master.m3u8", 200, MASTER)
                .answer("/low.m3u8", 200, MEDIA).answer("/high.m3u8", 200, MEDIA);
    }

    @After
    public void stop() {
        server.close();
    }

    static Intent intent(String url) {
        // url may be null, which is how the missing-URL case is built.
        return new Intent(RuntimeEnvironment.getApplication(), ActivityPlayerExo.class).putExtra("extra_stream_url", url);
    }

    /** Starts the player screen and gives it the surface it waits for. */
    static ActivityPlayerExo play(Intent intent) {
        ActivityPlayerExo player = Robolectric.buildActivity(ActivityPlayerExo.class, intent).setup().get();
        giveSurface(player);
        return player;
    }

    /** Robolectric's surface is never valid: the player waits for surfaceCreated, as a device reports it. */
    static void giveSurface(ActivityPlayerExo player) {
        SurfaceView surface = (SurfaceView) ((StyledPlayerView) player.findViewById(R.id.exoPlayerView)).getVideoSurfaceView();
        // The callbacks are copied first, so a callback that changes the holder's list cannot
        // break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    static ExoPlayer exo(ActivityPlayerExo player) {
        return (ExoPlayer) ((StyledPlayerView) player.findViewById(R.id.exoPlayerView)).getPlayer();
    }

    static List<String> rowButtons(ActivityPlayerExo player) {
        LinearLayout row = player.findViewById(R.id.server_switch_container);
        List<String> names = new ArrayList<>();
        // Every child of the row is taken to be a Button.
        for (int i = 0; i < row.getChildCount(); i++) names.add(((Button) row.getChildAt(i)).getText().toString());
        return names;
    }

    static Button rowButton(ActivityPlayerExo player, String name) {
        LinearLayout row = player.findViewById(R.id.server_switch_container);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (((Button) row.getChildAt(i)).getText().toString().equals(name)) return (Button) row.getChildAt(i);
        }
        // The failure message lists the row's current labels.
        throw new AssertionError(name + " not in " + rowButtons(player));
    }

    @Test
    public void playsTheExtrasStreamWithItsHeaders() {
        play(intent(server.url("/master.m3u8")).putExtra("extra_user_agent", "TestAgent/1")
                .putExtra("extra_http_referer", "http://ref.example/").putExtra("extra_http_origin", "http://ref.example"));
        idleUntil(() -> server.requests.contains("GET /master.m3u8"));
        var headers = server.requestHeaders.get(server.requests.indexOf("GET /master.m3u8"));
        // The JDK server stores header names with only the first letter in upper case, which is
        // why it reads "User-agent".
        assertEquals("TestAgent/1", headers.get("User-agent").get(0));
        assertEquals("http://ref.example/", headers.get("Referer").get(0));
        assertEquals("http://ref.example", headers.get("Origin").get(0));
        // Accept and Accept-Language are sent even though no extra sets them.
        assertEquals("*/*", headers.get("Accept").get(0));
        assertEquals("en-US,en;q=0.9", headers.get("Accept-language").get(0));
    }

    @Test
    public void withoutAUrlTheScreenSaysSoAndCloses() {
        ActivityPlayerExo player = Robolectric.buildActivity(ActivityPlayerExo.class, intent(null)).setup().get();
        assertEquals("Stream URL is missing.", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void failingServerSwitchesToTheNextAndButtonsSwitchByHand() {
        // /gone.m3u8 has no answer, so it returns 404 and playback moves to backup 1, which is
        // labelled Server 2.
        ActivityPlayerExo player = play(intent(server.url("/gone.m3u8"))
                .putExtra("extra_stream_backup_1", server.url("/master.m3u8")));
        StyledPlayerView view = player.findViewById(R.id.exoPlayerView);
        idleUntil(() -> ShadowToast.showedToast("Switching to Server 2"));
        view.showController();

        rowButton(player, "Server 1").performClick();
        assertEquals("Switching to Server 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastFailingServerShowsTheFailedDialog() {
        // With no backup, the single failing server ends in the failed dialog.
        ActivityPlayerExo player = play(intent(server.url("/gone.m3u8")));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        // The request count is recorded so that the retry can be detected as a new request.
        int requests = server.requests.size();

        ((androidx.appcompat.app.AlertDialog) failed).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The positive button retries. It is given a new surface, as play() does, before the new
        // fetch is awaited.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        giveSurface(player);
        idleUntil(() -> server.requests.size() > requests);
        idleUntil(() -> ShadowDialog.getLatestDialog() != failed);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // The negative button in the second failed dialog closes the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }
}
