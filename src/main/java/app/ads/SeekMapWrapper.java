/*
 * Seek index whose kind selects one of three behaviors. Kind 0 looks up a seek table in
 * StreamMetadata. Kind 1 returns fixed seek points and reports itself unseekable. Other kinds
 * defer to the members of a SeekIndexGroup. offsetOrDuration is a position offset for kind 0 and
 * the reported duration otherwise.
 */
package app.ads;

public class SeekMapWrapper implements SeekIndex {
    public final int kind;
    public final long offsetOrDuration;
    public final Object source;

    public SeekMapWrapper(Object source, long offsetOrDuration, int kind) {
        this.kind = kind;
        this.source = source;
        this.offsetOrDuration = offsetOrDuration;
    }

    public SeekMapWrapper(long durationUs, long startPosition) {
        kind = 1;
        this.offsetOrDuration = durationUs;
        // Both seek points are the start: a zero position reuses SeekPosition.START, and any other
        // position becomes time 0 at startPosition.
        SeekPosition start = startPosition == 0L ? SeekPosition.START : new SeekPosition(0L, startPosition);
        source = new ValuePair(start, start);
    }

    @Override
    public final ValuePair getSeekPoints(long timeUs) {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0: {
                StreamMetadata metadata = (StreamMetadata) source;
                SharedFactories.checkPresent(metadata.seekTable);
                DataPair seekTable = metadata.seekTable;
                long[] sampleNumbers = (long[]) seekTable.first;
                long[] offsets = (long[]) seekTable.second;
                // The target sample is sampleRate * timeUs / 1000000, clamped to
                // 0..totalSamples-1; for example, 44100 Hz and 2000000 us give sample 88200. An
                // index of -1 falls back to sample 0 at offset 0.
                int index = MediaUtils.binarySearchFloor(sampleNumbers, Math.max(0L, Math.min(metadata.sampleRate * timeUs / 1000000L, metadata.totalSamples + -1L)), false);
                long sampleNumber = index == -1 ? 0L : sampleNumbers[index];
                long sampleOffset = index != -1 ? offsets[index] : 0L;
                // Sample 88200 at 44100 Hz converts back to 2000000 us.
                long seekTimeUs = sampleNumber * 1000000L / metadata.sampleRate;
                // Table offsets are relative, so this stored offset is added to each of them.
                long offset = this.offsetOrDuration;
                SeekPosition position = new SeekPosition(seekTimeUs, sampleOffset + offset);
                // An exact hit or the last table entry gives the same point twice; otherwise the
                // next entry becomes the second point, bracketing the requested time.
                if (seekTimeUs != timeUs && index != sampleNumbers.length - 1) {
                    int next = index + 1;
                    long nextTimeUs = sampleNumbers[next] * 1000000L / metadata.sampleRate;
                    SeekPosition nextPosition = new SeekPosition(nextTimeUs, offset + offsets[next]);
                    return new ValuePair(position, nextPosition);
                }
                return new ValuePair(position, position);
            }
            case 1:
                return (ValuePair) source;
            default: {
                // Picks the seek points with the lowest position among all members.
                SeekIndexGroup group = (SeekIndexGroup) source;
                // Needs at least one member; on a tie the earlier member is kept.
                ValuePair result = group.members[0].getSeekPoints(timeUs);
                for (int i = 1; i < group.members.length; i++) {
                    ValuePair candidate = group.members[i].getSeekPoints(timeUs);
                    if (candidate.first.position < result.first.position) {
                        result = candidate;
                    }
                }
                return result;
            }
        }
    }

    @Override
    public final long getDurationUs() {
        switch (kind) {
            case 0:
                return ((StreamMetadata) source).getDurationUs();
            default:
                return offsetOrDuration;
        }
    }

    @Override
    public final boolean isSeekable() {
        switch (kind) {
            case 1:
                return false;
            default:
                return true;
        }
    }
}
