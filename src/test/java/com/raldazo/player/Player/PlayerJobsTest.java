/*
 * Drives ActivityPlayerExo through the features around playback against the HLS server from
 * PlayerTest, using that class's helpers to start the screen, supply a surface and reach the
 * ExoPlayer. The features covered are DRM setup from extras, choosing the source from the URL, the
 * quality row and dialog, jump and key controls, swipe gestures, the television layout, the
 * settings menu and closing. Most tests trigger a view, flush the main looper when the action is
 * posted, and then read player or track-selector state.
 */
package com.raldazo.player.Player;

import static com.raldazo.player.LocalServer.idleUntil;
import static com.raldazo.player.Player.PlayerTest.MASTER;
import static com.raldazo.player.Player.PlayerTest.exo;
import static com.raldazo.player.Player.PlayerTest.intent;
import static com.raldazo.player.Player.PlayerTest.play;
import static com.raldazo.player.Player.PlayerTest.rowButton;
import static com.raldazo.player.Player.PlayerTest.rowButtons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.raldazo.player.Activities.ActivityCast;
import com.raldazo.player.LocalServer;
import com.raldazo.player.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    private LocalServer server;

    @Before
    public void streams() throws Exception {
        // The server gets a fresh instance for each test, closed in stop, with the master and both
        // variant playlists already answered.
        server = PlayerTest.streamServer();
    }

    @After
    public void stop() {
        server.close();
    }

    /** The row is built while the controller is hidden; it shows with the controller. */
    private ActivityPlayerExo playWithRow(String url) {
        ActivityPlayerExo player = play(intent(server.url(url)));
        StyledPlayerView view = player.findViewById(R.id.exoPlayerView);
        // Hiding the controller on every round keeps it hidden until the video track appears, so
        // the quality row is built while the controller is hidden.
        idleUntil(() -> {
            view.hideController();
            return exo(player).getCurrentTracks().containsType(C.TRACK_TYPE_VIDEO);
        });
        // The looper is drained so that work posted while tracks arrived has finished before the
        // controller shows.
        shadowOf(Looper.getMainLooper()).idle();
        view.showController();
        assertEquals(View.VISIBLE, player.findViewById(R.id.server_scroll_container).getVisibility());
        return player;
    }

    /**
     * Searches depth-first and returns the first TextView whose text starts with prefix, or null
     * if none does. When a match lies deeper, the subgroup is searched a second time to return it.
     */
    private static TextView text(ViewGroup group, String prefix) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().startsWith(prefix)) return (TextView) child;
            if (child instanceof ViewGroup && text((ViewGroup) child, prefix) != null) return text((ViewGroup) child, prefix);
        }
        return null;
    }

    @Test
    public void clearKeyPairAndWidevineLicenceBuildTheirDrmItems() throws Exception {
        // A ClearKey extra has the form "keyId:key" in hex.
        ActivityPlayerExo clear = play(intent(server.url("/master.m3u8")).putExtra("extra_drm_license_url",
                "00112233-4455-6677-8899-aabbccddeeff:ffeeddccbbaa99887766554433221100"));
        MediaItem.DrmConfiguration drm = exo(clear).getCurrentMediaItem().localConfiguration.drmConfiguration;
        assertEquals(C.CLEARKEY_UUID, drm.scheme);
        String uri = drm.licenseUri.toString();
        // ClearKey licences are served from a data URI holding base64 JSON, so nothing is fetched
        // over the network.
        assertTrue(uri.startsWith("data:application/json;base64,"));
        JSONObject key = new JSONObject(new String(Base64.decode(uri.substring(uri.indexOf(',') + 1), Base64.DEFAULT)))
                .getJSONArray("keys").getJSONObject(0);
        // kid comes from the part before the colon and k from the part after it, each written as
        // unpadded base64url.
        assertEquals("ABEiM0RVZneImaq7zN3u_w", key.getString("kid"));
        assertEquals("_-7dzLuqmYh3ZlVEMyIRAA", key.getString("k"));

        // Header keys and values are passed as two arrays paired by index.
        ActivityPlayerExo wide = play(intent(server.url("/master.m3u8")).putExtra("extra_drm_type", "widevine")
                .putExtra("extra_drm_license_url", server.url("/license"))
                .putExtra("extra_drm_header_keys", new String[]{"X-Token"}).putExtra("extra_drm_header_values", new String[]{"t"}));
        drm = exo(wide).getCurrentMediaItem().localConfiguration.drmConfiguration;
        assertEquals(C.WIDEVINE_UUID, drm.scheme);
        assertEquals(server.url("/license"), drm.licenseUri.toString());
    }

    @Test
    public void sourceFollowsTheUrlAndRtspReachesTheErrorPath() {
        // A 64-byte zero body is enough to make the player request the file. The test checks only
        // that each URL is fetched.
        server.answer("/clip.mp4", 200, new byte[64]).answer("/live.mpd", 200, "<MPD/>");
        play(intent(server.url("/live.mpd")));
        idleUntil(() -> server.requests.contains("GET /live.mpd"));
        play(intent(server.url("/clip.mp4")));
        idleUntil(() -> server.requests.contains("GET /clip.mp4"));
        // A live path with no extension is played as HLS: its variant playlists are asked for.
        server.answer("/live/user/pass/7", 200, MASTER);
        play(intent(server.url("/live/user/pass/7")));
        // The relative variant URI resolves against the directory /live/user/pass/, which is why
        // the low variant is requested there.
        idleUntil(() -> server.requests.contains("GET /live/user/pass/low.m3u8"));

        // Nothing listens on port 1, so the connection fails and the error-code name appears in
        // the toast.
        play(intent("rtsp://127.0.0.1:1/cam"));
        idleUntil(() -> ShadowToast.showedToast("Failed to play stream: ERROR_CODE_IO_UNSPECIFIED"));
    }

    @Test
    public void qualityRowCapsTheVideoAndAutoLiftsIt() {
        ActivityPlayerExo player = playWithRow("/master.m3u8");
        // The row shows the server button, then Auto, then the variants from highest to lowest,
        // with bandwidth in thousands: 800000 is shown as 800k.
        assertEquals("[Server 1, Auto, 720p (2500k), 360p (800k)]", rowButtons(player).toString());
        DefaultTrackSelector selector = (DefaultTrackSelector) exo(player).getTrackSelector();

        rowButton(player, "360p (800k)").performClick();
        assertEquals(640, selector.getParameters().maxVideoWidth);
        assertEquals(360, selector.getParameters().maxVideoHeight);
        // This cap allows the 800k variant and excludes the 2500k one.
        assertEquals(1300000, selector.getParameters().maxVideoBitrate);
        rowButton(player, "Auto").performClick();
        // Auto resets the caps to Integer.MAX_VALUE, which means there is no limit.
        assertEquals(Integer.MAX_VALUE, selector.getParameters().maxVideoHeight);
        assertEquals(Integer.MAX_VALUE, selector.getParameters().maxVideoBitrate);
    }

    @Test
    public void qualityDialogPinsTheChosenVariantAndAutoClearsIt() {
        ActivityPlayerExo player = playWithRow("/master.m3u8");
        DefaultTrackSelector selector = (DefaultTrackSelector) exo(player).getTrackSelector();
        // Finds the index of the video renderer, which is needed to look up overrides.
        int video = 0;
        while (exo(player).getRendererType(video) != C.TRACK_TYPE_VIDEO) video++;
        var groups = selector.getCurrentMappedTrackInfo().getTrackGroups(video);

        player.findViewById(R.id.quality_selector).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Dialog items follow the track order in the group, as the master lists it: 360p first,
        // then 720p. Picking item 1 therefore pins track 1, and this dialog's label reads "kbps"
        // where the row reads "k".
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("720p (2500 kbps)", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals(1, selector.getParameters().getSelectionOverride(video, groups).tracks[0]);

        player.findViewById(R.id.quality_selector).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button acts as Auto. Its effect is checked only after the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(selector.getParameters().hasSelectionOverride(video, groups));
    }

    @Test
    public void controlsAspectJumpKeysPipAndCast() {
        ActivityPlayerExo player = play(intent(server.url("/low.m3u8")));
        // 24000 ms is four 6-second segments.
        idleUntil(() -> exo(player).getDuration() == 24000);
        StyledPlayerView view = player.findViewById(R.id.exoPlayerView);

        int resizeMode = view.getResizeMode();
        player.findViewById(R.id.aspect).performClick();
        // Each tap moves to the next of five resize modes, wrapping from the last back to the
        // first.
        assertEquals((resizeMode + 1) % 5, view.getResizeMode());
        player.findViewById(R.id.jump_forward).performClick();
        // Starting from 0, forward lands on 15000. Backward then lands on 10000, a step of 5000.
        assertEquals(15000, exo(player).getCurrentPosition());
        player.findViewById(R.id.jump_backward).performClick();
        assertEquals(10000, exo(player).getCurrentPosition());
        // A surface made again, as on coming back to the app, keeps the place.
        PlayerTest.giveSurface(player);
        assertEquals(10000, exo(player).getCurrentPosition());
        view.requestFocus();
        // With the view focused, D-pad right moves from 10000 to 20000.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(20000, exo(player).getCurrentPosition());
        exo(player).pause();
        // The play/pause key on a paused player sets playWhenReady back to true.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertTrue(exo(player).getPlayWhenReady());

        player.findViewById(R.id.pip_button).performClick();
        assertTrue(player.isInPictureInPictureMode());
        player.findViewById(R.id.cast).performClick();
        assertEquals(ActivityCast.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipeOnTheRightChangesTheVolumeWithTheHud() {
        ActivityPlayerExo player = play(intent(server.url("/master.m3u8")));
        StyledPlayerView view = player.findViewById(R.id.exoPlayerView);
        // The view is laid out as 1000 by 500, so x = 900 is in the right half and x = 100 is in
        // the left half.
        view.layout(0, 0, 1000, 500);
        view.hideController();
        // One second of looper time lets the hidden state settle before the touches are sent.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 900, 250, 0));
        // An upward drag of 230 px on the right side adjusts volume and shows the HUD.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 900, 20, 0));
        assertEquals(View.VISIBLE, player.findViewById(R.id.gesture_hud_container).getVisibility());
        assertTrue(((TextView) player.findViewById(R.id.gesture_hud_text)).getText().toString().startsWith("Volume: "));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 900, 20, 0));

        // The same drag on the left side adjusts brightness instead.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 20, 0));
        assertTrue(((TextView) player.findViewById(R.id.gesture_hud_text)).getText().toString().startsWith("Brightness: "));
    }

    @Test
    public void televisionUsesItsOwnServerRow() {
        UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
        // Television mode makes the screen fill tv_server_container in place of the phone row.
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        ActivityPlayerExo player = play(intent(server.url("/master.m3u8")));
        StyledPlayerView view = player.findViewById(R.id.exoPlayerView);
        LinearLayout tvRow = player.findViewById(R.id.tv_server_container);
        idleUntil(() -> {
            view.showController();
            // Four buttons is the same count the phone row shows for this master.
            return tvRow.getChildCount() == 4;
        });
        // The phone row stays empty on a television.
        assertEquals(0, ((LinearLayout) player.findViewById(R.id.server_switch_container)).getChildCount());
        assertEquals(R.id.aspect, tvRow.getChildAt(0).getNextFocusDownId());
        // Paused, the controller stays; the row hides after five seconds and D-pad down skips it.
        exo(player).pause();
        view.showController();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        // After six seconds the controller is still fully visible while paused.
        assertTrue(view.isControllerFullyVisible());
        // With the row hidden, focus moving down from the progress bar goes straight to the aspect
        // button.
        assertEquals(R.id.aspect, player.findViewById(com.google.android.exoplayer2.ui.R.id.exo_progress).getNextFocusDownId());
    }

    @Test
    public void settingsMenuAudioSyncStepsAndResetAndTheStatsOverlay() {
        ActivityPlayerExo player = play(intent(server.url("/master.m3u8")));
        player.findViewById(R.id.exo_settings).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item 1 opens the audio sync dialog.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        AlertDialog sync = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) sync.getWindow().getDecorView();
        text(content, "+50 ms").performClick();
        text(content, "+50 ms").performClick();
        text(content, "-50 ms").performClick();
        // After two steps up and one step down, the value label is expected to read +50 ms.
        assertEquals("+50 ms", text(content, "+5").getText().toString());
        // The neutral button resets the value. Reopening the dialog then shows "+0 ms", which
        // proves the reset was kept.
        sync.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        content = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(content, "+0 ms") != null);

        // Menu item 2 turns the stats overlay on, and a second click turns it off.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, player.findViewById(R.id.buffer_speed_overlay).getVisibility());
        assertTrue(((TextView) player.findViewById(R.id.buffer_speed_text)).getText().toString().startsWith("Buf: "));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        assertEquals(View.GONE, player.findViewById(R.id.buffer_speed_overlay).getVisibility());
    }

    @Test
    public void backGoesThroughTheExitInterstitialAndCloses() {
        var controller = Robolectric.buildActivity(ActivityPlayerExo.class, intent(server.url("/master.m3u8"))).setup();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // Running the activity through to destroy should leave the player no longer set to play.
        controller.pause().stop().destroy();
        assertFalse(exo(controller.get()).getPlayWhenReady());
    }
}
