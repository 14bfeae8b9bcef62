/*
 * Runnable that carries an int load duration, a first-byte time and a task id to one of three
 * receivers chosen by type. Type 0 passes them to a static method on a_2. Type 1 and higher wrap
 * them in a MediaLoadEvent and dispatch it through an analytics dispatcher. Type 1 ties the event
 * to the dispatcher's current record, while higher types tie it to the record for the most recent
 * queued media period.
 */
package playback.compat;

import analytics.AnalyticsDispatcher;
import analytics.EventRecord;
import analytics.MediaLoadEvent;
import analytics.MediaPeriodInfo;

import collect.ListUtil;

import core.PlayerRef;

import player.PlayerHolder;

import source.MediaPeriodId;

import tracking.ExoHolder;

import util.Util;

public final class PositionEventTask implements Runnable {
    public final Object target;
    public final int loadDurationUs;
    public final long firstByteTimeMs;
    public final int type;

    public PositionEventTask(Object target, int loadDurationUs, long firstByteTimeMs, long loadTaskId, int type) {
        this.type = type;
        this.target = target;
        this.loadDurationUs = loadDurationUs;
        this.firstByteTimeMs = firstByteTimeMs;
        this.loadTaskId = loadTaskId;
    }

    /**
     * Set in the constructor like the other fields; Java allows a final field to be declared after
     * the constructor that assigns it.
     */
    public final long loadTaskId;
    @Override
    public final void run() {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                com.applovin.exoplayer2.b.g_2.a_2.g((com.applovin.exoplayer2.b.g_2.a_2) target, this.loadDurationUs, firstByteTimeMs, loadTaskId);
                return;
            case 1:
                // Type 1 expects a PlayerRef whose holder is a PlayerHolder; the event is sent
                // under id 1011 with MediaLoadEvent variant 0.
                PlayerRef playerRef = (PlayerRef) target;
                int loadDuration = loadDurationUs;
                long firstByteTime = firstByteTimeMs;
                long taskId = loadTaskId;
                PlayerHolder playerHolder = (PlayerHolder) playerRef.holder;
                int sdkInt = Util.SDK_INT;
                AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) playerHolder.player.analyticsCollector;
                EventRecord eventRecord = analyticsDispatcher.currentEventRecord();

                analyticsDispatcher.dispatch(eventRecord, 1011, new MediaLoadEvent(eventRecord, loadDuration, firstByteTime, taskId, 0));
                return;
            default:
                int loadDuration2 = loadDurationUs;
                long firstByteTime2 = firstByteTimeMs;
                long taskId2 = loadTaskId;
                // Higher types expect an ExoHolder whose collector is an AnalyticsDispatcher.
                AnalyticsDispatcher analyticsDispatcher2 = (AnalyticsDispatcher) ((ExoHolder) target).collector;
                MediaPeriodInfo mediaPeriodInfo = analyticsDispatcher2.periodQueue;
                // An empty period queue gives a null period id, which is passed to eventRecordFor
                // unchanged; otherwise the last entry in the list is used.
                MediaPeriodId mediaPeriodId = mediaPeriodInfo.periods.isEmpty() ? null : (MediaPeriodId) ListUtil.getLast(mediaPeriodInfo.periods);
                EventRecord periodEventRecord = analyticsDispatcher2.eventRecordFor(mediaPeriodId);

                // Sent under id 1006 with MediaLoadEvent variant 1, tied to the period's record
                // rather than the current one.
                analyticsDispatcher2.dispatch(periodEventRecord, 1006, new MediaLoadEvent(periodEventRecord, loadDuration2, firstByteTime2, taskId2, 1));
                return;
        }
    }
}
