/*
 * Demultiplexes an FLV stream. sniff peeks at the file header to accept the format. read then runs
 * a four-state machine: it reads the 9-byte file header, skips back-pointers, reads 11-byte tag
 * headers and hands each tag payload to an audio, video or script-data reader. Track readers are
 * created from the header flags. The first script tag that yields a duration produces an indexed
 * seek map; otherwise the first audio or video tag produces an unseekable one. init must be called
 * before read, and seek only resets the state machine without touching the input.
 */
package app.ads;

import java.io.IOException;

public final class FlvExtractor implements ContainerExtractor {
    /**
     * Bit masks for the flags byte at offset 4 of the file header; the 0xFA mask in sniff is every
     * bit of that byte except these two.
     */
    private static final int AUDIO_FLAG = 4;
    /**
     * State codes for read; they are only compared with each other in the switch, so they just
     * need to be distinct.
     */
    private static final int STATE_READING_TAG_PAYLOAD = 4;
    private static final int STATE_SKIPPING_TO_TAG_HEADER = 2;
    private static final int STATE_READING_TAG_HEADER = 3;
    private static final int STATE_READING_FLV_HEADER = 1;
    private static final int VIDEO_FLAG = 1;
    /**
     * Tag header layout as parsed in readTagHeader: type (1 byte), data size (3), timestamp (3)
     * plus an extension byte (1), stream id (3).
     */
    private static final int TAG_HEADER_BUFFER_SIZE = 11;
    /**
     * Matched against the first tag-header byte; tags of any other type, or of a type with no
     * reader, are skipped unread.
     */
    private static final int TAG_TYPE_VIDEO = 9;
    private static final int TAG_TYPE_AUDIO = 8;
    private static final int TAG_TYPE_SCRIPT_DATA = 18;

    /**
     * Parses script-data tags into a DiscardingTrack and exposes durationUs, timesUs and
     * positions, which read turns into an IndexedSeekMap.
     */
    public final ScriptDataReader metadataReader;
    /**
     * Four bytes covers the largest single peek sniff makes.
     */
    public final ByteScanner probeScratch = new ByteScanner(4);
    public final ByteScanner flvHeaderScratch = new ByteScanner(9);
    public final ByteScanner tagHeaderScratch = new ByteScanner(11);
    /**
     * Grown in readTagPayload and reused, so a payload returned for one tag is overwritten by the
     * next.
     */
    public final ByteScanner tagDataBuffer = new ByteScanner();

    /**
     * Added to each tag timestamp once timestampAdjusted is true.
     */
    public long timestampOffsetUs;
    public ExtractorSink output;
    public int state;
    /**
     * Bytes skipped in STATE_SKIPPING_TO_TAG_HEADER: the header-derived amount after the file
     * header, then 4 after every tag.
     */
    public int previousTagSize;
    public int tagType;
    public int tagDataSize;
    public VideoTagReader videoReader;
    public AudioTagReader audioReader;
    public long timestampUs;
    public boolean timestampAdjusted;
    /**
     * Every seekMap call is guarded by this flag and seek never clears it, so at most one seek map
     * is sent per extractor.
     */
    public boolean metadataEmitted;

    public FlvExtractor() {
        ScriptDataReader reader = new ScriptDataReader(new DiscardingTrack());
        // The reader starts with the sentinel duration that read compares against and empty index
        // arrays, so no IndexedSeekMap is built until readScript replaces the duration.
        reader.durationUs = -9223372036854775807L;
        reader.timesUs = new long[0];
        reader.positions = new long[0];
        metadataReader = reader;
        state = STATE_READING_FLV_HEADER;
    }

    @Override
    public boolean sniff(MediaInput input) throws IOException {
        // Each peekFully advances the peek position, so the three reads cover bytes 0–2, 3–4 and
        // 5–8 while reusing the same scratch array.
        ByteScanner scratch = probeScratch;
        byte[] buffer = scratch.data;

        BufferedMediaInput peekInput = (BufferedMediaInput) input;
        peekInput.peekFully(buffer, 0, 3, false);
        scratch.setPosition(0);
        // "FLV" signature
        if (scratch.readUnsignedInt24() != 0x464C56) return false;

        peekInput.peekFully(scratch.data, 0, 2, false);
        scratch.setPosition(0);
        // The short is the version byte followed by the flags byte. Masking with 0xFA keeps only
        // the flag bits other than audio (4) and video (1), so flags 0x05 give 0 and pass while
        // 0x08 fails. The version byte is not tested.
        if ((scratch.readUnsignedShort() & 0xFA) != 0) return false;

        peekInput.peekFully(scratch.data, 0, 4, false);
        scratch.setPosition(0);
        int dataOffset = scratch.readInt();

        // Rewinding and then advancing by dataOffset puts the peek at the first back-pointer (byte
        // 9 when dataOffset is 9), which must read as zero.
        input.resetPeekPosition();
        peekInput.advancePeekPosition(dataOffset, false);

        peekInput.peekFully(scratch.data, 0, 4, false);
        scratch.setPosition(0);
        return scratch.readInt() == 0;
    }

    @Override
    public void init(ExtractorSink output) {
        // Sink used by readHeader for tracks and by read for seek maps; read requires it to be set
        // first.
        this.output = output;
    }

    @Override
    public void seek(long position, long timeUs) {
        // Position 0 is the start of the file, so the header is parsed again and the timestamp
        // offset is recomputed from the next consumed sample. Any other position is taken as a
        // tag-header boundary. Track readers and metadataEmitted are kept.
        if (position == 0) {
            state = STATE_READING_FLV_HEADER;
            timestampAdjusted = false;
        } else {
            state = STATE_READING_TAG_HEADER;
        }
        previousTagSize = 0;
    }

    @Override
    public int read(MediaInput input, seeking.SeekPosition seekPosition) throws IOException {
        CoreUtils.checkNotNull(output);

        while (true) {
            switch (state) {
                case STATE_READING_FLV_HEADER:
                    // readHeader and readTagHeader return false when no data is left, which read
                    // reports as -1.
                    if (!readHeader(input)) return -1;
                    break;
                case STATE_SKIPPING_TO_TAG_HEADER:
                    skipPreviousTag(input);
                    break;
                case STATE_READING_TAG_HEADER:
                    if (!readTagHeader(input)) return -1;
                    break;
                case STATE_READING_TAG_PAYLOAD:
                    boolean consumed = false;
                    // code stays 1 when a reader took the payload, making read return 0 after that
                    // one tag; skipped tags set it to 0 and the loop continues to the next tag.
                    int code = 1;

                    // duration is the time handed to the readers. Once the offset is fixed it is
                    // the tag timestamp plus the offset. Before that it is the raw timestamp when
                    // a script duration is known, and 0 otherwise.
                    long duration = 0L;
                    ScriptDataReader reader = metadataReader;
                    if (timestampAdjusted) {
                        duration = timestampUs + timestampOffsetUs;
                    } else if (reader.durationUs != -9223372036854775807L) {
                        duration = timestampUs;
                    }

                    // An audio or video tag arriving before a usable script tag sends an
                    // unseekable map; after that, script tags fall through to the skip branch.
                    if (tagType == TAG_TYPE_AUDIO && audioReader != null) {
                        if (!metadataEmitted) {
                            output.seekMap(new UnseekableMap(-9223372036854775807L, 0L));
                            metadataEmitted = true;
                        }
                        ByteScanner payload = readTagPayload(input);
                        audioReader.parseHeader(payload);
                        consumed = audioReader.parsePayload(duration, payload);
                    } else if (tagType == TAG_TYPE_VIDEO && videoReader != null) {
                        if (!metadataEmitted) {
                            output.seekMap(new UnseekableMap(-9223372036854775807L, 0L));
                            metadataEmitted = true;
                        }
                        ByteScanner payload = readTagPayload(input);
                        // Unlike audio, where parsePayload always follows parseHeader, video
                        // payload parsing runs only when parseHeader returns true.
                        consumed = videoReader.parseHeader(payload) && videoReader.parsePayload(duration, payload);
                    } else if (tagType == TAG_TYPE_SCRIPT_DATA && !metadataEmitted) {
                        ByteScanner payload = readTagPayload(input);
                        reader.readScript(duration, payload);
                        // Without a duration no map is sent, and later script tags are still
                        // parsed.
                        if (reader.durationUs != -9223372036854775807L) {
                            output.seekMap(new IndexedSeekMap(reader.positions, reader.timesUs, reader.durationUs));
                            metadataEmitted = true;
                        }
                    } else {
                        code = 0;
                        ((BufferedMediaInput) input).skipFully(tagDataSize);
                    }

                    // The offset is fixed on the first sample a reader consumed. Without a script
                    // duration the stream is rebased to zero: a first tag at 5,000,000 µs gives an
                    // offset of −5,000,000, so a later tag at 5,040,000 µs reaches the readers as
                    // 40,000. With a duration the offset is 0.
                    if (!timestampAdjusted && consumed) {
                        timestampAdjusted = true;
                        timestampOffsetUs = reader.durationUs == -9223372036854775807L ? -timestampUs : 0;
                    }

                    // Each tag body is followed by a 4-byte back-pointer, which the next state
                    // skips instead of reading.
                    previousTagSize = 4;
                    state = STATE_SKIPPING_TO_TAG_HEADER;
                    if (code != 0) return 0;
                    continue;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    private boolean readHeader(MediaInput input) throws IOException {
        ByteScanner scratch = flvHeaderScratch;
        if (!input.readFully(scratch.data, 0, 9, true)) {
            return false;
        }

        scratch.setPosition(0);
        // Skips the signature and version bytes to reach the flags.
        scratch.skipBytes(4);
        int flags = scratch.readUnsignedByte();

        if ((flags & AUDIO_FLAG) != 0 && audioReader == null) {
            audioReader = new AudioTagReader(output.track(TAG_TYPE_AUDIO, 1));
        }
        if ((flags & VIDEO_FLAG) != 0 && videoReader == null) {
            videoReader = new VideoTagReader(output.track(TAG_TYPE_VIDEO, 2));
        }

        // Called after both flag checks, even when neither flag is set.
        output.endTracks();
        // Skips whatever lies beyond the 9 bytes just read plus the first 4-byte back-pointer:
        // dataOffset 9 gives 4.
        previousTagSize = scratch.readInt() - 5;
        state = STATE_SKIPPING_TO_TAG_HEADER;
        return true;
    }

    private void skipPreviousTag(MediaInput input) throws IOException {
        ((BufferedMediaInput) input).skipFully(previousTagSize);
        previousTagSize = 0;
        state = STATE_READING_TAG_HEADER;
    }

    private boolean readTagHeader(MediaInput input) throws IOException {
        ByteScanner scratch = tagHeaderScratch;
        if (!input.readFully(scratch.data, 0, TAG_HEADER_BUFFER_SIZE, true)) {
            return false;
        }

        scratch.setPosition(0);
        tagType = scratch.readUnsignedByte();
        tagDataSize = scratch.readUnsignedInt24();
        timestampUs = scratch.readUnsignedInt24();
        // The extension byte becomes bits 24–31 of the millisecond timestamp, then ×1000 gives
        // microseconds; for example, 0x0003E8 (1000) with extension 0 gives 1,000,000 µs.
        timestampUs = (scratch.readUnsignedByte() << 24 | (timestampUs)) * 1000L;
        // Stream id, unused.
        scratch.skipBytes(3);
        state = STATE_READING_TAG_PAYLOAD;
        return true;
    }

    /**
     * Returns the shared tagDataBuffer holding exactly tagDataSize bytes, with position 0 and
     * limit at the size.
     */
    public ByteScanner readTagPayload(MediaInput input) throws IOException {
        int size = tagDataSize;
        ByteScanner buffer = tagDataBuffer;

        // Growth at least doubles: capacity 100 and a 150-byte tag give 200, while a 300-byte tag
        // gives 300. The old contents are dropped, since every call refills from 0.
        if (size > buffer.data.length) {
            int length = buffer.data.length;
            buffer.reset(0, new byte[Math.max(length + length, size)]);
        } else {
            buffer.setPosition(0);
        }

        buffer.setLimit(tagDataSize);
        ((BufferedMediaInput) input).readFully(buffer.data, 0, tagDataSize, false);
        return buffer;
    }
}
