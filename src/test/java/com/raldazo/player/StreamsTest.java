/*
 * Tests the stream-list screens under Robolectric. Streams are saved through DbStreams or the add
 * form, then ActivityList is built and its rows are forced into layout so their views can be read
 * and clicked. Started activities are read back from the application's intent queue, and an edit
 * intent is fed into a fresh ActivityAddChannel to test the update path. The tests cover URL
 * validation, the default name, duplicate refusal, edit, delete, the empty state, the bar button's
 * press animation and the player extras for plain, ClearKey and Widevine entries.
 */
package com.raldazo.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldazo.player.Activities.ActivityAddChannel;
import com.raldazo.player.Activities.ActivityList;
import com.raldazo.player.Helper.DbStreams;
import com.raldazo.player.Models.ModelsList;
import com.raldazo.player.Player.ActivityPlayerExo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StreamsTest {
    /**
     * These fields are built for each test instance, and the size checks (0, 1 and 2 entries)
     * assume that each test starts with an empty store.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final DbStreams db = new DbStreams(app);

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next activity
     * started and a test reads one intent per start.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * All three fields are set before the click, so a blank argument replaces whatever the form
     * held; the helper serves both adding and updating from an edit form.
     */
    private void fill(ActivityAddChannel form, String name, String url, String agent) {
        ((EditText) form.findViewById(R.id.channelName)).setText(name);
        ((EditText) form.findViewById(R.id.stream)).setText(url);
        ((EditText) form.findViewById(R.id.agent)).setText(agent);
        form.findViewById(R.id.btn_add_stream).performClick();
    }

    /**
     * Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind its visible
     * rows, so findViewByPosition returns a view instead of null; this repeats on each call so
     * rows bound after a data change can be found.
     */
    private View row(ActivityList list, int position) {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void addChecksTheUrlNamesUnknownAndRefusesDuplicates() {
        ActivityAddChannel form = Robolectric.buildActivity(ActivityAddChannel.class).setup().get();
        // An ftp scheme is refused: the error views show and nothing is stored.
        fill(form, "news", "ftp://host/live", "");
        assertEquals(View.VISIBLE, form.findViewById(R.id.invalid).getVisibility());
        assertEquals("Please add a valid URL.", ((TextView) form.findViewById(R.id.urlCheck)).getText().toString());
        assertEquals(0, db.getStreamList().size());

        // A blank name is saved as unknown, and a URL with no scheme is accepted.
        fill(form, "", "www.example.org/live.m3u8", "");
        assertEquals("Stream added successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityList.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("unknown", db.getStreamList().get(0).getName());

        // Same name and URL as the saved entry, so it is refused and the count stays at 1.
        fill(form, "unknown", "www.example.org/live.m3u8", "");
        assertEquals("Stream already added.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getStreamList().size());
    }

    @Test
    public void listShowsEntriesInOrderAndEditReplacesOne() {
        db.addStream("news tv", "http://a.example/1.m3u8", "UA", "", "", "", "");
        db.addStream("sport", "http://a.example/2.m3u8", "", "", "", "", "");
        ActivityList list = Robolectric.buildActivity(ActivityList.class).setup().get();
        View first = row(list, 0);
        // Only the first letter of title is capitalised (news tv gives News tv), while titleOne
        // keeps the stored name.
        assertEquals("News tv", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("news tv", ((TextView) first.findViewById(R.id.titleOne)).getText().toString());
        assertEquals("http://a.example/1.m3u8", ((TextView) first.findViewById(R.id.stream)).getText().toString());
        assertEquals("Sport", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());

        // The row's option button opens a dialog whose edit action starts the form with this
        // entry's data.
        row(list, 1).findViewById(R.id.option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_action_edit).performClick();
        Intent edit = nextStarted();
        ActivityAddChannel form = Robolectric.buildActivity(ActivityAddChannel.class, edit).setup().get();
        assertEquals("sport", ((EditText) form.findViewById(R.id.channelName)).getText().toString());
        assertEquals(app.getString(R.string.edit_stream), ((TextView) form.findViewById(R.id.title)).getText().toString());
        assertEquals(app.getString(R.string.update), ((TextView) form.findViewById(R.id.add)).getText().toString());

        // Updating keeps the count at 2 and the entry at position 1, with both its name and URL
        // replaced.
        fill(form, "sport hd", "http://a.example/3.m3u8", "");
        List<ModelsList> saved = db.getStreamList();
        assertEquals(2, saved.size());
        assertEquals("news tv", saved.get(0).getName());
        assertEquals("sport hd", saved.get(1).getName());
        assertEquals("http://a.example/3.m3u8", saved.get(1).getStream());
    }

    @Test
    public void deleteReloadsAndTheLastOneShowsTheEmptyState() {
        db.addStream("news", "http://a.example/1.m3u8", "", "", "", "", "");
        ActivityList list = Robolectric.buildActivity(ActivityList.class).setup().get();
        // With one entry the bar button shows; deleting the last entry swaps it for the empty view
        // and the floating button.
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_add_bar).getVisibility());

        row(list, 0).findViewById(R.id.option).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_action_delete).performClick();
        assertEquals(0, db.getStreamList().size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_add_float).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.btn_add_bar).getVisibility());
    }

    @Test
    public void addButtonsOpenTheFormAndTheBarButtonAnimatesItself() {
        db.addStream("news", "http://a.example/1.m3u8", "", "", "", "", "");
        ActivityList list = Robolectric.buildActivity(ActivityList.class).setup().get();
        View bar = list.findViewById(R.id.btn_add_bar);
        // The click scales the button to 0.96 at once; idling the main looper for 100 ms lets it
        // return to full size.
        bar.performClick();
        assertEquals(0.96f, bar.getScaleX(), 0.001);
        assertEquals(ActivityAddChannel.class.getName(), nextStarted().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(1f, bar.getScaleX(), 0.001);
    }

    @Test
    public void tapPlaysWithClearKeyOrWidevineExtrasAndSplitHeaders() {
        // A fourth argument of true with an id:key pair gives ClearKey, and with a URL it gives
        // Widevine; the plain entry gets no DRM type at all.
        db.addStream("plain", "http://a.example/1.m3u8", "UA", "", "", "", "");
        db.addStream("clear", "http://a.example/2.mpd", "", "true",
                "00112233-4455-6677-8899-aabbccddeeff:FFEEDDCCBBAA99887766554433221100", "", "");
        db.addStream("wide", "http://a.example/3.mpd", "", "true", "https://license.example/wv",
                "X-Token|X-Custom", "a,b|c");
        ActivityList list = Robolectric.buildActivity(ActivityList.class).setup().get();

        row(list, 0).performClick();
        Intent plain = nextStarted();
        assertEquals(ActivityPlayerExo.class.getName(), plain.getComponent().getClassName());
        assertEquals("http://a.example/1.m3u8", plain.getStringExtra("extra_stream_url"));
        assertEquals("UA", plain.getStringExtra("extra_user_agent"));
        assertNull(plain.getStringExtra("extra_drm_type"));

        row(list, 1).performClick();
        Intent clear = nextStarted();
        assertEquals("clearkey", clear.getStringExtra("extra_drm_type"));
        // Dashes are stripped from the key id (00112233-4455-... gives
        // 00112233445566778899aabbccddeeff), while the key after the colon passes unchanged, upper
        // case kept.
        assertEquals("00112233445566778899aabbccddeeff", clear.getStringExtra("extra_drm_clearkey_id"));
        assertEquals("FFEEDDCCBBAA99887766554433221100", clear.getStringExtra("extra_drm_clearkey_key"));

        row(list, 2).performClick();
        Intent wide = nextStarted();
        assertEquals("widevine", wide.getStringExtra("extra_drm_type"));
        assertEquals("https://license.example/wv", wide.getStringExtra("extra_drm_license_url"));
        // Header names and values are split on | only, so a,b|c gives the two values a,b and c.
        assertArrayEquals(new String[]{"X-Token", "X-Custom"}, wide.getStringArrayExtra("extra_drm_header_keys"));
        assertArrayEquals(new String[]{"a,b", "c"}, wide.getStringArrayExtra("extra_drm_header_values"));
        // ClearKey extras are absent for a Widevine entry.
        assertFalse(wide.hasExtra("extra_drm_clearkey_id"));
    }
}
