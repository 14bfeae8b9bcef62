/*
 * Runnable that carries a target and a position in microseconds, with type choosing the receiver.
 * Types 0 and 1 forward the position to static methods on a_2 and m_2. Any other type records an
 * analytics event instead. The target must be of the type the chosen branch casts to, or run
 * throws ClassCastException.
 */
package playback.compat;

import analytics.AnalyticsDispatcher;
import analytics.EventRecord;

import com.applovin.impl.sdk.m_2;

import core.PlayerRef;

import event.ListenerInvocation;

import player.PlayerHolder;

import util.Util;

public final class EventDispatchTask implements Runnable {

    public final Object target;
    public final long eventPositionUs;
    public final int type;

    public EventDispatchTask(Object target, long eventPositionUs, int type) {
        this.type = type;
        this.target = target;
        this.eventPositionUs = eventPositionUs;
    }

    @Override
    public final void run() {
        int type = this.type;
        long eventPositionUs = this.eventPositionUs;
        Object target = this.target;
        switch (type) {
            case 0:
                com.applovin.exoplayer2.b.g_2.a_2.e((com.applovin.exoplayer2.b.g_2.a_2) target, eventPositionUs);
                return;
            case 1:
                m_2.c((m_2) target, eventPositionUs);
                return;
            default:
                int sdkInt = Util.SDK_INT;
                // Reaches the analytics dispatcher through the PlayerRef's holder. The event is
                // tied to the dispatcher's current record and sent under id 1010, carrying the
                // position in a ListenerInvocation built with variant 3.
                AnalyticsDispatcher analyticsDispatcher = (AnalyticsDispatcher) ((PlayerHolder) ((PlayerRef) target).holder).player.analyticsCollector;
                EventRecord eventRecord = analyticsDispatcher.currentEventRecord();
                analyticsDispatcher.dispatch(eventRecord, 1010, new ListenerInvocation(eventRecord, eventPositionUs, 3));
                return;
        }
    }
}
