/*
 * Handles playlist load errors for a PlaylistTracker. It counts how many playlists in the current
 * state are blocked at this moment, asks FallbackPolicy whether to block the failing one, and if
 * the decision's action is 2, blocks that entry for the returned duration. Every path returns
 * false. On unregister, the listener removes itself from the tracker's error listeners.
 */
package app.playback;

import android.net.Uri;
import android.os.SystemClock;

import java.util.List;

import fallback.FallbackDecision;
import load.LoadEvent;
import upstream.FallbackPolicy;
import upstream.FallbackRequest;

public final class PlaylistErrorListener implements PlaylistErrorListener2 {
    public final PlaylistTracker tracker;

    public PlaylistErrorListener(PlaylistTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onUnregister() {
        this.tracker.errorListeners.remove(this);
    }

    @Override
    public final boolean onPlaylistError(Uri uri, LoadEvent loadEvent, boolean retry) {
        PlaylistTracker playlistTracker = this.tracker;
        // While the tracker already holds a pending error, nothing is counted or blocked.
        if (playlistTracker.pendingError != null) {
            return false;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        PlaylistState playlistState = playlistTracker.state;
        List list = playlistState.items;
        // Count the playlists that are still blocked at this moment
        int blockedCount = 0;
        for (int index = 0; index < list.size(); index++) {
            PlaylistEntry playlistEntry = (PlaylistEntry) playlistTracker.entries.get(((PlaylistItem) list.get(index)).key);
            if (playlistEntry != null && elapsedRealtime < playlistEntry.blockedUntil) {
                blockedCount++;
            }
        }
        int size = playlistTracker.state.items.size();
        // For example, 4 playlists with 1 still blocked gives FallbackRequest(1, 0, 4, 1). Only
        // action 2 leads to blocking; null or any other action leaves every entry untouched.
        FallbackDecision decide = FallbackPolicy.decide(new FallbackRequest(1, 0, size, blockedCount), loadEvent);
        if (decide == null || decide.action != 2) {
            return false;
        }
        PlaylistEntry playlistEntry2 = (PlaylistEntry) playlistTracker.entries.get(uri);
        // A URI with no entry in the map is skipped.
        if (playlistEntry2 != null) {
            PlaylistEntry.blockFor(playlistEntry2, decide.durationMs);
        }
        return false;
    }
}
