/*
 * Presents a manifest's periods as a timeline with a single window that spans all of them. Period
 * index i has the Integer uid firstPeriodUid + i, and b and m convert between the two. g places
 * each period relative to the window start. n fills the window, optionally projecting its default
 * position forward and moving it to a position chosen by the resolver of the containing period's
 * first tag whose b is 2.
 */
package app.player.media;

import a7.j0_2;

import c5.b1_2;
import c5.l2_2;
import c5.m2_2;
import c5.n2_2;
import c5.v0_2;

public final class ConcatenatedTimeline extends n2_2
{
    public final long startIndex;
    public final long windowStartUs;
    public final long windowDurationUs;
    public final int firstPeriodUid;
    /**
     * Offset of the window start inside period 0; g subtracts it from every period's start, and n
     * adds it before walking the periods.
     */
    public final long positionInFirstPeriodUs;
    public final long windowEndUs;
    public final long startTimeUs;
    public final i6.c_2 manifest;
    public final b1_2 mediaItem;
    public final v0_2 timelineTag;

    /**
     * The parameter order differs from the field order: startTimeUs is second and windowStartUs
     * seventh, so callers must follow this signature.
     */
    public ConcatenatedTimeline(long startIndex, long startTimeUs, long windowDurationUs, int firstPeriodUid, long positionInFirstPeriodUs, long windowEndUs,
                                long windowStartUs, i6.c_2 manifest, b1_2 mediaItem, v0_2 timelineTag)
    {
        /* the manifest flag d must be set exactly when a timeline tag is present */
        s2.f_2.w(manifest.d == (timelineTag != null));
        this.startIndex = startIndex;
        this.startTimeUs = startTimeUs;
        this.windowDurationUs = windowDurationUs;
        this.firstPeriodUid = firstPeriodUid;
        this.positionInFirstPeriodUs = positionInFirstPeriodUs;
        this.windowEndUs = windowEndUs;
        this.windowStartUs = windowStartUs;
        this.manifest = manifest;
        this.mediaItem = mediaItem;
        this.timelineTag = timelineTag;
    }

    /** Returns number of periods in this timeline. */
    @Override
    public final int i()
    {
        return this.manifest.m.size();
    }

    /**
     * Returns number of windows in this timeline.
     */
    @Override
    public final int p()
    {
        return 1;
    }

    @Override
    public final int b(Object uid)
    {
        if (uid instanceof Integer)
        {
            // For example, with firstPeriodUid 10 and three periods, uid 12 gives index 2, while
            // 9, 13 or any non-Integer uid give -1.
            int index = (Integer) uid - this.firstPeriodUid;

            return (index >= 0) && (index < this.i()) ? index : -1;
        }
        else
        {
            return -1;
        }
    }

    @Override
    public final l2_2 g(int periodIndex, l2_2 period, boolean setIds)
    {
        s2.f_2.n(periodIndex, this.i());

        String id = setIds ? this.manifest.b(periodIndex).a : null;
        Integer uid = setIds ? this.firstPeriodUid + periodIndex : null;
        long durationUs = this.manifest.d(periodIndex);
        // The period's start minus period 0's start, converted by j0_2.L, then minus
        // positionInFirstPeriodUs; for period 0 the two starts cancel, so only the window's offset
        // remains.
        long positionInWindowUs = j0_2.L(this.manifest.b(periodIndex).b - this.manifest.b(0).b) - this.positionInFirstPeriodUs;

        period.i(id, uid, 0, durationUs, positionInWindowUs, f6.b_2.f, false);
        return period;
    }

    @Override
    public final m2_2 n(int windowIndex, m2_2 window, long defaultPositionProjectionUs)
    {
        s2.f_2.n(windowIndex, 1);
        long positionUs = this.windowStartUs;
        // The position is adjusted only when the manifest's d is set, its e is not the sentinel
        // -9223372036854775807L and its b is that sentinel; otherwise windowStartUs is reported
        // unchanged.
        boolean isUpdatedManifest = this.manifest.d && (this.manifest.e != -9223372036854775807L) && (this.manifest.b == -9223372036854775807L);
        // a projection past the window end skips the segment alignment below
        boolean isPastWindowEnd = false;

        if (isUpdatedManifest && (defaultPositionProjectionUs > 0L))
        {
            positionUs += defaultPositionProjectionUs;
            if (positionUs > this.windowEndUs)
            {
                positionUs = -9223372036854775807L;
                isPastWindowEnd = true;
            }
        }

        if (isUpdatedManifest && !isPastWindowEnd)
        {
            // For example, an offset of 2 plus a position of 10, with period durations 5, 5 and 5,
            // gives 12, then 7 in period 1, then 2 in period 2. The walk stops at the last period
            // even if the remainder still exceeds its duration.
            long positionInFirstPeriodUs = (this.positionInFirstPeriodUs + positionUs);
            long periodDurationUs;
            int currentPeriodIdx = 0;
            periodDurationUs = this.manifest.d(currentPeriodIdx);

            while ((currentPeriodIdx < this.manifest.m.size() - 1) && (positionInFirstPeriodUs >= periodDurationUs))
            {
                positionInFirstPeriodUs -= periodDurationUs;
                currentPeriodIdx++;
                periodDurationUs = this.manifest.d(currentPeriodIdx);
            }
            i6.h_2 segment = this.manifest.b(currentPeriodIdx);
            int tagPositionIndex = -1;

            i6.a_2 segmentTag;
            for (int i = 0, metaCount = segment.c.size(); i < metaCount; i++)
            {
                segmentTag = (i6.a_2) segment.c.get(i);
                if (segmentTag.b == 2)
                {
                    tagPositionIndex = i;
                    break;
                }
            }

            if (tagPositionIndex != -1)
            {
                long infoPosition;

                segmentTag = (i6.a_2) segment.c.get(tagPositionIndex);
                i6.m_2 tagData = (i6.m_2) segmentTag.c.get(0);
                k_2 resolver = tagData.g();
                // positionUs shifts by the resolver's position minus the offset within the period.
                // MediaCallbacks as a k_2 answers l with 1 and both i and a with 0, so such a
                // resolver moves the position back by the whole offset, to the period's start.
                if ((resolver != null) && (resolver.l(periodDurationUs) != 0L))
                {
                    infoPosition = resolver.a(resolver.i(positionInFirstPeriodUs, periodDurationUs));
                    positionUs += (infoPosition - positionInFirstPeriodUs);
                }
            }
        }

        window.b(m2_2.r, this.mediaItem, this.manifest, this.startIndex, this.startTimeUs, this.windowDurationUs, true,
                isUpdatedManifest && (this.manifest.e != -9223372036854775807L) && (this.manifest.b == -9223372036854775807L), this.timelineTag,
                positionUs, this.windowEndUs, 0, this.i() - 1, this.positionInFirstPeriodUs);
        return window;
    }

    @Override
    public final Object m(int periodIndex)
    {
        s2.f_2.n(periodIndex, this.i());
        // Inverse of b: index 2 with firstPeriodUid 10 yields uid 12.
        return this.firstPeriodUid + periodIndex;
    }
}
