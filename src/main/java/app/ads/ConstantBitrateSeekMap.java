/*
 * Maps times to byte offsets in a run of equal-size blocks that starts at dataStart, using the
 * block size and frameRateHz from the MpegAudioHeader and the bitrate value as given. The
 * constructor derives the block count and the total duration. getSeekPoints turns a time into a
 * block index, clamps it into range and returns that block's position, plus the next block when
 * the first starts before the requested time.
 */
package app.ads;

import extractor.MpegAudioHeader;
import java.math.RoundingMode;

public final class ConstantBitrateSeekMap implements SeekMap {
    public final int bitrate;
    public final long dataStart;
    public final long durationUs;
    public final long frameCount;
    public final MpegAudioHeader format;

    public ConstantBitrateSeekMap(MpegAudioHeader format, int bitrate, long dataStart, long dataEnd) {
        this.format = format;
        this.bitrate = bitrate;
        this.dataStart = dataStart;
        // Trailing bytes that don't fill a whole block are left out of the count.
        long frameCount = (dataEnd - dataStart) / format.blockSize;
        this.frameCount = frameCount;
        this.durationUs = blockToTimeUs(frameCount);
    }

    @Override
    public final ValuePair getSeekPoints(long timeUs) {
        MpegAudioHeader format = this.format;
        long bitrate = this.bitrate;
        // Example: frameRateHz 44100, bitrate 1152 and timeUs 1000000 give block 38, since
        // 44100000000 ÷ 1152000000 rounds down to 38.
        long block = (format.frameRateHz * timeUs) / (1000000 * bitrate);
        long frameCount = this.frameCount;
        long clampedBlock = Math.max(0L, Math.min(block, frameCount - 1));
        long blockSize = format.blockSize;
        long dataStart = this.dataStart;
        long seekTimeUs = blockToTimeUs(clampedBlock);
        SeekPoint seekPoint = new SeekPoint(seekTimeUs, (blockSize * clampedBlock) + dataStart);
        // Block 38 starts at 992653 us, before the target, so block 39 at 1018775 us becomes the
        // second point; a single point is returned on an exact hit or at the last block.
        if (seekTimeUs >= timeUs || clampedBlock == frameCount - 1) {
            return new ValuePair(seekPoint, seekPoint);
        }
        long nextBlock = clampedBlock + 1;
        return new ValuePair(seekPoint, new SeekPoint(blockToTimeUs(nextBlock), (format.blockSize * nextBlock) + dataStart));
    }

    public final long blockToTimeUs(long block) {
        long frameRate = this.format.frameRateHz;
        RoundingMode roundingMode = RoundingMode.FLOOR;
        return Util.scaleLargeValue(block * this.bitrate, 1000000L, frameRate, roundingMode);
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final boolean isSeekable() {
        return true;
    }
}
