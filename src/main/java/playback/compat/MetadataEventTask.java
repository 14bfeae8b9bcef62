/*
 * Runnable that carries a tag string and two millisecond values to one of four receivers chosen by
 * type. Types 0 and 1 pass the values unchanged to static methods on a_2 and n_2.a_2. Types 2 and
 * above wrap them in a LoadEvent and dispatch it through the player's analytics dispatcher. These
 * branches differ in how the dispatcher is reached, the event id and the LoadEvent's last
 * argument. The target must match the cast of the chosen branch.
 */
package playback.compat;

import analytics.AnalyticsDispatcher;
import analytics.EventRecord;
import analytics.LoadEvent;

import com.applovin.exoplayer2.m.n_2;

import core.PlayerRef;

import drm.DrmHandler;

import player.PlayerHolder;

import util.Util;

public final class MetadataEventTask implements Runnable {

    public final Object target;
    public final String tag;
    public final long chunkTimeMs;
    public final long loadDurationMs;
    public final int type;

    public MetadataEventTask(Object target, String tag, long chunkTimeMs, long loadDurationMs, int type) {
        this.type = type;
        this.target = target;
        this.tag = tag;
        this.chunkTimeMs = chunkTimeMs;
        this.loadDurationMs = loadDurationMs;
    }

    @Override
    public final void run() {
        int type = this.type;
        String tag = this.tag;
        long chunkTimeMs = this.chunkTimeMs;
        Object target = this.target;
        switch (type) {
            case 0:
                com.applovin.exoplayer2.b.g_2.a_2.j((com.applovin.exoplayer2.b.g_2.a_2) target, tag, chunkTimeMs, this.loadDurationMs);
                return;
            case 1:
                n_2.a_2.e((n_2.a_2) target, tag, chunkTimeMs, this.loadDurationMs);
                return;
            case 2:
                // Type 2 expects a PlayerRef whose holder is a PlayerHolder; the event goes out
                // under id 1008 with LoadEvent variant 1.
                PlayerRef playerRef = (PlayerRef) target;
                String playbackDateMs = tag;
                long chunkTime = chunkTimeMs;
                long loadDuration = this.loadDurationMs;
                PlayerHolder playerHolder = (PlayerHolder) playerRef.holder;
                int sdkInt = Util.SDK_INT;

                AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) playerHolder.player.analyticsCollector;
                EventRecord eventRecord = analyticsDispatcher.currentEventRecord();

                // The LoadEvent constructor takes the load duration before the chunk time, the
                // reverse of this task's field order, so the arguments are swapped here on
                // purpose.
                analyticsDispatcher.dispatch(eventRecord, 1008, new LoadEvent(eventRecord, playbackDateMs, loadDuration, chunkTime, 1));
                return;
            default:

                // Any type above 2 expects a DrmHandler whose listener is a PlayerHolder; the same
                // data goes out under id 1016 with LoadEvent variant 0.
                DrmHandler drmHandler = (DrmHandler) target;
                String playbackDateMs2 = tag;
                long chunkTime2 = chunkTimeMs;
                long loadDuration2 = this.loadDurationMs;

                int sdkInt2 = Util.SDK_INT;

                PlayerHolder handlerObj = (PlayerHolder) drmHandler.listener;

                AnalyticsDispatcher analyticsDispatcher2 = (AnalyticsDispatcher) handlerObj.player.analyticsCollector;
                EventRecord eventRecord2 = analyticsDispatcher2.currentEventRecord();

                analyticsDispatcher2.dispatch(eventRecord2, 1016, new LoadEvent(eventRecord2, playbackDateMs2, loadDuration2, chunkTime2, 0));
                return;
        }
    }
}
