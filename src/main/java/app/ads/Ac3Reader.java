/*
 * Splits an elementary audio stream into sync frames and hands each frame to a track output as one
 * sample, with a format built from the frame header. Each read method runs the same three-state
 * machine over the shared fields. State 0 scans for a two-byte sync word. State 1 collects a
 * fixed-size header into scratchBuffer and parses it through headerBits. State 2 copies the rest
 * of the frame, writes sample metadata at timeUs and advances timeUs by one frame's duration. The
 * constructor's variant picks the header size and which read path fits, and createTracks or
 * initTrackOutput must supply a track output before any read.
 */
package app.ads;

import audio.AudioParser;
import audio.SyncFrame;
import base.Assertions;
import codec.Ac4Header;
import extractor.ExtractorOutput;
import extractor.MpegAudioHeader;
import extractor.TrackOutputCompat;
import media.FormatBuilderCompat;
import media.FormatCompat;
import transport.ElementaryStreamReader;
import transport.TrackIdGenerator;
import util.ObjectUtil;
import util.ParsableByteArrayCompat;

public final class Ac3Reader implements SampleReader, ElementaryStreamReader {
    /**
     * Buffer that collects a frame's header bytes, starting with the two sync bytes; after parsing
     * it is rewound and passed to the track output so the header becomes the start of the sample.
     */
    public final Object scratchBuffer;
    public final String language;
    /**
     * True when the last byte scanned in state 0 was the first sync byte; it survives across
     * calls, so a sync word split between two input buffers is still found.
     */
    public boolean sawSyncByte;
    /**
     * 0 while searching for the sync word, 1 while collecting the header, 2 while copying the
     * frame body; readSamples treats any value other than 0 or 1 like 2.
     */
    public int state;
    /**
     * Bit reader over the header bytes; it is a BitArrayReader or an MpegAudioHeader depending on
     * variant.
     */
    public final Object headerBits;
    public String trackId;
    /**
     * Timestamp for the next completed sample; -9223372036854775807 is Long.MIN_VALUE + 1 and is
     * used throughout as the value meaning no timestamp is known.
     */
    public long timeUs;
    /**
     * Bytes of the current frame taken so far, counting the sync word and header; compared against
     * the header size in state 1 and against frameSize in state 2.
     */
    public int bytesRead;
    /**
     * Variant 1 gives 16-byte header buffers and variant 2 gives MpegAudioHeader with
     * ParsableByteArrayCompat for readSampleData; any other value gives 128-byte buffers, and
     * readSamples uses its AC-3 / E-AC-3 branch only for 0 and its AC-4 branch otherwise.
     */
    public int variant;
    public Object trackOutput;
    /**
     * Size in bytes of the whole current frame, header included, as read from the header.
     */
    public int frameSize;
    /**
     * Last format sent to the track output; each new header is compared with it so a format is
     * sent again only when channel count, sample rate or MIME type changes.
     */
    public Object format;
    /**
     * Duration of one frame in microseconds, added to timeUs after each committed sample.
     */
    public long sampleDurationUs;

    /**
     * Defaults to no language and variant 2, the readSampleData path.
     */
    public Ac3Reader() {
        this(null, 2);
    }

    /**
     * Each branch sizes the header arrays for its path (128 bytes, or 16 for variant 1) and
     * constructs scratchBuffer from headerBits' own data array, then starts in the sync search
     * with no timestamp.
     */
    public Ac3Reader(String language, int variant) {
        this.variant = variant;
        if (variant != 1) {
            if (variant != 2) {
                final BitArrayReader bitArrayReader = new BitArrayReader(new byte[128], 128);
                this.headerBits = bitArrayReader;
                this.scratchBuffer = new ParsableByteArray(bitArrayReader.data);
                this.state = 0;
                this.timeUs = -9223372036854775807L;
                this.language = language;
                return;
            }
            final MpegAudioHeader trackOutputCompat = new MpegAudioHeader(new byte[128], 2, null);
            this.headerBits = trackOutputCompat;
            this.scratchBuffer = new ParsableByteArrayCompat(trackOutputCompat.data);
            this.state = 0;
            this.timeUs = -9223372036854775807L;
            this.language = language;
            return;
        }
        // Variant 1: 16-byte header buffers for the AC-4 branch of readSamples.
        final BitArrayReader bitArrayReader = new BitArrayReader(new byte[16], 16);
        this.headerBits = bitArrayReader;
        this.scratchBuffer = new ParsableByteArray(bitArrayReader.data);
        this.state = 0;
        this.bytesRead = 0;
        this.sawSyncByte = false;
        this.timeUs = -9223372036854775807L;
        this.language = language;
    }

    @Override
    public final void onDiscontinuity(final boolean b) {
    }

    @Override
    public final void resetState() {
        // Drops any partial frame and returns to the sync search; until packetStarted or
        // setStartTime supplies a new timestamp, readSamples' state check rejects completing a
        // sample.
        this.state = 0;
        this.bytesRead = 0;
        this.sawSyncByte = false;
        this.timeUs = -9223372036854775807L;
    }

    @Override
    public final void readSamples(final ParsableByteArray parsableByteArray) {
        // The fields are copied into locals once; variant then selects the AC-3 / E-AC-3 branch
        // (0) or the AC-4 branch (anything else).
        final int variant = this.variant;
        final String language = this.language;
        final Object headerBits = this.headerBits;
        final Object scratchBuffer = this.scratchBuffer;
        switch (variant) {
            case 0:
                // A track output from createTracks or initTrackOutput is required before any data
                // is read.
                Checks.checkNotNull((TrackOutput) this.trackOutput);
                // Each pass handles one state and may consume only part of the input; progress
                // stays in state and bytesRead, so the next call resumes mid-header or mid-frame.
                while (parsableByteArray.bytesLeft() > 0) {
                    final int state = this.state;
                    if (state != 0) {
                        if (state != 1) {
                            // Takes no more than the bytes still missing from the frame, so bytes
                            // of the next frame stay in the input for the sync search.
                            final int min = Math.min(parsableByteArray.bytesLeft(), this.frameSize - this.bytesRead);
                            ((TrackOutput) this.trackOutput).sampleData(min, parsableByteArray);
                            if ((this.bytesRead += min) == this.frameSize) {
                                // A timestamp must have been supplied through packetStarted or
                                // setStartTime before the first frame completes.
                                Checks.checkState(this.timeUs != -9223372036854775807L);
                                ((TrackOutput) this.trackOutput).sampleMetadata(this.timeUs, 1, this.frameSize, 0, null);
                                // Example: 1536 samples at 48000 Hz give 32000 us per frame, so
                                // consecutive samples get timestamps 32000 us apart.
                                this.timeUs += this.sampleDurationUs;
                                this.state = 0;
                            }
                            continue;
                        }
                        final ParsableByteArray parsableByteArray2 = (ParsableByteArray) scratchBuffer;
                        final byte[] data = parsableByteArray2.data;
                        // Fills the 128-byte header buffer, which already holds the two sync bytes
                        // (bytesRead starts at 2); a partial header resumes on the next call.
                        final int min = Math.min(parsableByteArray.bytesLeft(), 128 - this.bytesRead);
                        parsableByteArray.readBytes(data, this.bytesRead, min);
                        if ((this.bytesRead += min) == 128) {
                            final BitArrayReader bits = (BitArrayReader) headerBits;
                            bits.setPosition(0);
                            // Peek at the bitstream id to tell AC-3 from E-AC-3.
                            final int startPosition = bits.byteOffset * 8 + bits.bitOffset;
                            bits.skipBits(40);
                            final int bitstreamId = bits.readBits(5);
                            // Rewinds to startPosition, which is 0 after the setPosition(0) above,
                            // so the chosen branch parses the header from the sync word.
                            bits.setPosition(startPosition);
                            final int[] channelCounts = Ac3Util.CHANNEL_COUNTS;
                            final int[] sampleRates = Ac3Util.SAMPLE_RATES;
                            int syncFrameSize;
                            int channelCount;
                            String mimeType;
                            int sampleCount;
                            int sampleRate;
                            int bitrate;
                            // Ids above 10 take the E-AC-3 layout, ids of 10 and below the AC-3
                            // layout.
                            if (bitstreamId > 10) {
                                // E-AC-3 header
                                bits.skipBits(16);
                                final int streamTypeCode = bits.readBits(2);
                                int streamType;
                                // Stream type codes 0, 1 and 2 keep their value; code 3 becomes
                                // -1, which matches none of the later stream-type checks.
                                if (streamTypeCode != 0) {
                                    if (streamTypeCode != 1) {
                                        if (streamTypeCode != 2) {
                                            streamType = -1;
                                        } else {
                                            streamType = 2;
                                        }
                                    } else {
                                        streamType = 1;
                                    }
                                } else {
                                    streamType = 0;
                                }
                                bits.skipBits(3);
                                // The 11-bit field is the frame length in 16-bit words minus one;
                                // syncFrameSize below doubles it into bytes.
                                final int frameSizeWords = bits.readBits(11) + 1;
                                final int sampleRateCode = bits.readBits(2);
                                int audioBlocks;
                                int audioBlocksCode;
                                // With rate code 3 the next 2 bits index SAMPLE_RATES_HALF and the
                                // block count is fixed at 6 under code 3; otherwise those 2 bits
                                // are the block-count code.
                                if (sampleRateCode == 3) {
                                    sampleRate = Ac3Util.SAMPLE_RATES_HALF[bits.readBits(2)];
                                    audioBlocksCode = 3;
                                    audioBlocks = 6;
                                } else {
                                    audioBlocksCode = bits.readBits(2);
                                    audioBlocks = Ac3Util.BLOCKS_PER_SYNC_FRAME[audioBlocksCode];
                                    sampleRate = sampleRates[sampleRateCode];
                                }
                                // Example: a field value of 767 gives 768 words, a 1536-byte
                                // frame.
                                syncFrameSize = frameSizeWords + frameSizeWords;
                                // Bytes times sample rate divided by blocks times 32, since blocks
                                // times 256 samples carry bytes times 8 bits; 1536 bytes at 48000
                                // Hz with 6 blocks give 1536 × 48000 ÷ 192 = 384000.
                                bitrate = syncFrameSize * sampleRate / (audioBlocks * 32);
                                int channelMode = bits.readBits(3);
                                final int lfeOn = bits.readBit() ? 1 : 0;
                                // Channel count is the table entry for the 3-bit channel mode plus
                                // one when the LFE bit is set.
                                channelCount = channelCounts[channelMode] + lfeOn;
                                // From here on the E-AC-3 branch reads flags only to step over
                                // optional fields, keeping the reader aligned for the final bits
                                // that choose the MIME type.
                                bits.skipBits(10);
                                if (bits.readBit()) {
                                    bits.skipBits(8);
                                }
                                int codingMode;
                                // Mode 0 carries a second set of fields, skipped here; codingMode
                                // keeps the mode for the checks that follow.
                                if (channelMode == 0) {
                                    bits.skipBits(5);
                                    if (bits.readBit()) {
                                        bits.skipBits(8);
                                    }
                                    codingMode = 0;
                                    channelMode = 0;
                                } else {
                                    codingMode = channelMode;
                                }
                                if (streamType == 1) {
                                    if (bits.readBit()) {
                                        bits.skipBits(16);
                                    }
                                    streamType = 1;
                                }
                                // Optional mixing fields, present only when this flag is set;
                                // which of them follow depends on codingMode, lfeOn and stream
                                // type.
                                if (bits.readBit()) {
                                    if (codingMode > 2) {
                                        bits.skipBits(2);
                                    }
                                    if ((codingMode & 1) != 0 && codingMode > 2) {
                                        bits.skipBits(6);
                                    }
                                    if ((codingMode & 4) != 0) {
                                        bits.skipBits(6);
                                    }
                                    if (lfeOn != 0 && bits.readBit()) {
                                        bits.skipBits(5);
                                    }
                                    if (streamType == 0) {
                                        if (bits.readBit()) {
                                            bits.skipBits(6);
                                        }
                                        if (codingMode == 0 && bits.readBit()) {
                                            bits.skipBits(6);
                                        }
                                        if (bits.readBit()) {
                                            bits.skipBits(6);
                                        }
                                        // The 2-bit value selects how much mix data follows: 5
                                        // bits, 12 bits, or a variable block whose length comes
                                        // from the 5-bit mixDataSize.
                                        final int mixDefinition = bits.readBits(2);
                                        if (mixDefinition == 1) {
                                            bits.skipBits(5);
                                        } else if (mixDefinition == 2) {
                                            bits.skipBits(12);
                                        } else if (mixDefinition == 3) {
                                            final int mixDataSize = bits.readBits(5);
                                            if (bits.readBit()) {
                                                bits.skipBits(5);
                                                if (bits.readBit()) {
                                                    bits.skipBits(4);
                                                }
                                                if (bits.readBit()) {
                                                    bits.skipBits(4);
                                                }
                                                if (bits.readBit()) {
                                                    bits.skipBits(4);
                                                }
                                                if (bits.readBit()) {
                                                    bits.skipBits(4);
                                                }
                                                if (bits.readBit()) {
                                                    bits.skipBits(4);
                                                }
                                                if (bits.readBit()) {
                                                    bits.skipBits(4);
                                                }
                                                if (bits.readBit()) {
                                                    bits.skipBits(4);
                                                }
                                                if (bits.readBit()) {
                                                    if (bits.readBit()) {
                                                        bits.skipBits(4);
                                                    }
                                                    if (bits.readBit()) {
                                                        bits.skipBits(4);
                                                    }
                                                }
                                            }
                                            if (bits.readBit()) {
                                                bits.skipBits(5);
                                                if (bits.readBit()) {
                                                    bits.skipBits(7);
                                                    if (bits.readBit()) {
                                                        bits.skipBits(8);
                                                    }
                                                }
                                            }
                                            // Example: mixDataSize 3 skips 40 bits, after which
                                            // the reader moves to the next byte boundary.
                                            bits.skipBits((mixDataSize + 2) * 8);
                                            bits.byteAlign();
                                        }
                                        if (codingMode < 2) {
                                            if (bits.readBit()) {
                                                bits.skipBits(14);
                                            }
                                            if (channelMode == 0 && bits.readBit()) {
                                                bits.skipBits(14);
                                            }
                                        }
                                        // With block code 0 a single 5-bit field is present;
                                        // otherwise each of the audioBlocks blocks has its own
                                        // flag and field.
                                        if (bits.readBit()) {
                                            if (audioBlocksCode == 0) {
                                                bits.skipBits(5);
                                                audioBlocksCode = 0;
                                            } else {
                                                for (int block = 0; block < audioBlocks; block++) {
                                                    if (bits.readBit()) {
                                                        bits.skipBits(5);
                                                    }
                                                }
                                            }
                                        }
                                        streamType = 0;
                                    }
                                }
                                // Optional informational fields; the last bit is present only when
                                // the rate code is below 3.
                                if (bits.readBit()) {
                                    bits.skipBits(5);
                                    if (codingMode == 2) {
                                        bits.skipBits(4);
                                        codingMode = 2;
                                    }
                                    if (codingMode >= 6) {
                                        bits.skipBits(2);
                                    }
                                    if (bits.readBit()) {
                                        bits.skipBits(8);
                                    }
                                    if (codingMode == 0 && bits.readBit()) {
                                        bits.skipBits(8);
                                    }
                                    if (sampleRateCode < 3) {
                                        bits.skipBit();
                                    }
                                }
                                // Further fields depend on stream type and block code; stream type
                                // -1 matches neither of these checks.
                                if (streamType == 0 && audioBlocksCode != 3) {
                                    bits.skipBit();
                                }
                                if (streamType == 2 && (audioBlocksCode == 3 || bits.readBit())) {
                                    bits.skipBits(6);
                                }
                                // Only this trailing flag and the 6-bit and 8-bit values decide
                                // between the two MIME types; every skip above exists to reach
                                // these bits.
                                if (bits.readBit() && bits.readBits(6) == 1 && bits.readBits(8) == 1) {
                                    mimeType = "";
                                } else {
                                    mimeType = "audio/eac3";
                                }
                                // E-AC-3 frames carry 256 samples per block, for example 6 blocks
                                // give 1536.
                                sampleCount = audioBlocks * 256;
                            } else {
                                // AC-3 header
                                bits.skipBits(32);
                                final int sampleRateCode = bits.readBits(2);
                                // Rate code 3 leaves the MIME type null and, below, the sample
                                // rate -1.
                                if (sampleRateCode == 3) {
                                    mimeType = null;
                                } else {
                                    mimeType = "audio/ac3";
                                }
                                final int frameSizeCode = bits.readBits(6);
                                // Two neighbouring frame-size codes share one bitrate entry, for
                                // example codes 2 and 3 both use index 1; the table value is
                                // multiplied by 1000.
                                final int bitrateIndex = frameSizeCode / 2;
                                bitrate = Ac3Util.BITRATES[bitrateIndex] * 1000;
                                syncFrameSize = Ac3Util.syncFrameSize(sampleRateCode, frameSizeCode);
                                // Steps over the 8 bits between the frame-size code and the
                                // channel mode.
                                bits.skipBits(8);
                                final int channelMode = bits.readBits(3);
                                // Depending on channel mode, up to two 2-bit fields sit between
                                // the mode and the LFE bit (mode 2 has one, modes 5 and 7 have
                                // two); skipping them puts the LFE bit at the read position.
                                if ((channelMode & 1) != 0 && channelMode != 1) {
                                    bits.skipBits(2);
                                }
                                if ((channelMode & 4) != 0) {
                                    bits.skipBits(2);
                                }
                                if (channelMode == 2) {
                                    bits.skipBits(2);
                                }
                                sampleRate = sampleRateCode < 3 ? sampleRates[sampleRateCode] : -1;
                                final int lfeOn = bits.readBit() ? 1 : 0;
                                channelCount = channelCounts[channelMode] + lfeOn;
                                // AC-3 frames are always counted as 1536 samples.
                                sampleCount = 1536;
                            }
                            final Format format = (Format) this.format;
                            // A new format is built and sent only for the first header or when
                            // channel count, sample rate or MIME type differs from the last one;
                            // otherwise the existing format is kept.
                            if (format == null || channelCount != format.channelCount || sampleRate != format.sampleRate || !Util.areEqual(mimeType, format.sampleMimeType)) {
                                final FormatBuilder builder = new FormatBuilder();
                                builder.id = this.trackId;
                                builder.setSampleMimeType(mimeType);
                                builder.channelCount = channelCount;
                                builder.sampleRate = sampleRate;
                                builder.language = language;
                                builder.peakBitrate = bitrate;
                                // Average bitrate is set only for AC-3; E-AC-3 formats get only a
                                // peak bitrate.
                                if ("audio/ac3".equals(mimeType)) {
                                    builder.averageBitrate = bitrate;
                                }
                                final Format newFormat = new Format(builder);
                                this.format = newFormat;
                                ((TrackOutput) this.trackOutput).format(newFormat);
                            }
                            // frameSize counts the whole frame, and bytesRead already includes the
                            // 128 header bytes, so the body state copies exactly the remainder.
                            this.frameSize = syncFrameSize;
                            // Uses the current format's sample rate, which after the check above
                            // always equals this header's rate.
                            this.sampleDurationUs = sampleCount * 1000000L / ((Format) this.format).sampleRate;
                            // Rewinds the scratch buffer so all 128 header bytes, sync word
                            // included, are written as the start of the sample before the body
                            // follows.
                            parsableByteArray2.setPosition(0);
                            ((TrackOutput) this.trackOutput).sampleData(128, parsableByteArray2);
                            this.state = 2;
                        }
                        continue;
                    }
                    // Look for the 0x0B77 sync word.
                    while (parsableByteArray.bytesLeft() > 0) {
                        // Scans byte by byte; bytes before the sync word are dropped and never
                        // reach the track output.
                        if (!this.sawSyncByte) {
                            this.sawSyncByte = (parsableByteArray.readUnsignedByte() == 11);
                            continue;
                        }
                        final int nextByte = parsableByteArray.readUnsignedByte();
                        if (nextByte == 119) {
                            this.sawSyncByte = false;
                            this.state = 1;
                            final byte[] data = ((ParsableByteArray) scratchBuffer).data;
                            // The two sync bytes were consumed from the input, so they are written
                            // back at the start of the header buffer and counted in bytesRead.
                            data[0] = 11;
                            data[1] = 119;
                            this.bytesRead = 2;
                            break;
                        }
                        // A repeated first sync byte keeps the match open, so 0x0B 0x0B 0x77 is
                        // still found.
                        this.sawSyncByte = (nextByte == 11);
                    }
                }
                return;
            default:
                Checks.checkNotNull((TrackOutput) this.trackOutput);
                while (parsableByteArray.bytesLeft() > 0) {
                    final int state = this.state;
                    if (state != 0) {
                        if (state != 1) {
                            final int min = Math.min(parsableByteArray.bytesLeft(), this.frameSize - this.bytesRead);
                            ((TrackOutput) this.trackOutput).sampleData(min, parsableByteArray);
                            if ((this.bytesRead += min) == this.frameSize) {
                                Checks.checkState(this.timeUs != -9223372036854775807L);
                                ((TrackOutput) this.trackOutput).sampleMetadata(this.timeUs, 1, this.frameSize, 0, null);
                                this.timeUs += this.sampleDurationUs;
                                this.state = 0;
                            }
                            continue;
                        }
                        final ParsableByteArray parsableByteArray2 = (ParsableByteArray) scratchBuffer;
                        final byte[] data = parsableByteArray2.data;
                        // AC-4 branch: the same flow as above but with a 16-byte header.
                        final int min = Math.min(parsableByteArray.bytesLeft(), 16 - this.bytesRead);
                        parsableByteArray.readBytes(data, this.bytesRead, min);
                        if ((this.bytesRead += min) == 16) {
                            final BitArrayReader bits = (BitArrayReader) headerBits;
                            bits.setPosition(0);
                            // The parsed header supplies sample rate, frame size and sample count;
                            // the channel count is always reported as 2 with MIME type audio/ac4.
                            final Ac4Header ac4Header = Ac3Util.parseAc4Header(bits);
                            final Format format = (Format) this.format;
                            if (format == null || format.channelCount != 2 || ac4Header.sampleRate != format.sampleRate || !"audio/ac4".equals(format.sampleMimeType)) {
                                final FormatBuilder builder = new FormatBuilder();
                                builder.id = this.trackId;
                                builder.setSampleMimeType("audio/ac4");
                                builder.channelCount = 2;
                                builder.sampleRate = ac4Header.sampleRate;
                                builder.language = language;
                                final Format newFormat = new Format(builder);
                                this.format = newFormat;
                                ((TrackOutput) this.trackOutput).format(newFormat);
                            }
                            // frameSize is compared against a count that already includes the 16
                            // header bytes.
                            this.frameSize = ac4Header.frameSize;
                            this.sampleDurationUs = ac4Header.sampleCount * 1000000L / ((Format) this.format).sampleRate;
                            parsableByteArray2.setPosition(0);
                            ((TrackOutput) this.trackOutput).sampleData(16, parsableByteArray2);
                            this.state = 2;
                        }
                        continue;
                    }
                    // Look for the 0xAC40 or 0xAC41 sync word.
                    while (parsableByteArray.bytesLeft() > 0) {
                        if (!this.sawSyncByte) {
                            this.sawSyncByte = (parsableByteArray.readUnsignedByte() == 172);
                            continue;
                        }
                        final int nextByte = parsableByteArray.readUnsignedByte();
                        // sawSyncByte is updated before the second-byte test, so in 0xAC 0xAC 0x40
                        // the second 0xAC restarts the match.
                        this.sawSyncByte = (nextByte == 172);
                        if (nextByte != 64 && nextByte != 65) {
                            continue;
                        }
                        this.state = 1;
                        final byte[] data = ((ParsableByteArray) scratchBuffer).data;
                        // -84 is 0xAC as a signed byte; the second byte keeps whichever of 0x40 or
                        // 0x41 was found.
                        data[0] = -84;
                        data[1] = (byte) nextByte;
                        this.bytesRead = 2;
                        break;
                    }
                }
                return;
        }
    }

    @Override
    public final void createTracks(final ExtractorOutput extractorOutput, final TrackIdGenerator trackIdGenerator) {
        // Resets the id generator, takes the format id after the first generated id and the track
        // id after the second; the read methods need the track output stored here.
        trackIdGenerator.resetIds();
        trackIdGenerator.generateNewId();
        this.trackId = trackIdGenerator.formatId;
        trackIdGenerator.generateNewId();
        this.trackOutput = extractorOutput.track(trackIdGenerator.trackId, 1);
    }

    @Override
    public final void onFinished() {
    }

    @Override
    public final void packetStarted(final int n, final long timeUs) {
        // The unknown-time value leaves the running timestamp untouched, so frames keep advancing
        // from the last known time.
        if (timeUs != -9223372036854775807L) {
            this.timeUs = timeUs;
        }
    }

    @Override
    public final void initTrackOutput(final ExtractorOutputCompat extractorOutputCompat, final TrackIdGenerator trackIdGenerator) {
        // Both cases run the same steps as createTracks, using the compat id generator calls and
        // output.
        switch (this.variant) {
            default: {
                trackIdGenerator.resetIdsCompat();
                trackIdGenerator.generateNewIdCompat();
                this.trackId = trackIdGenerator.formatId;
                trackIdGenerator.generateNewIdCompat();
                this.trackOutput = extractorOutputCompat.track(trackIdGenerator.trackId, 1);
                return;
            }
            case 0: {
                trackIdGenerator.resetIdsCompat();
                trackIdGenerator.generateNewIdCompat();
                this.trackId = trackIdGenerator.formatId;
                trackIdGenerator.generateNewIdCompat();
                this.trackOutput = extractorOutputCompat.track(trackIdGenerator.trackId, 1);
                return;
            }
        }
    }

    @Override
    public final void setStartTime(final int n, final long timeUs) {
        // Unlike packetStarted, the unknown-time value is stored too, for every variant.
        switch (this.variant) {
            default: {
                this.timeUs = timeUs;
                return;
            }
            case 0: {
                this.timeUs = timeUs;
                return;
            }
        }
    }

    @Override
    public final void resetSyncState() {
        // Both cases perform the same reset as resetState.
        switch (this.variant) {
            default: {
                this.state = 0;
                this.bytesRead = 0;
                this.sawSyncByte = false;
                this.timeUs = -9223372036854775807L;
                return;
            }
            case 0: {
                this.state = 0;
                this.bytesRead = 0;
                this.sawSyncByte = false;
                this.timeUs = -9223372036854775807L;
                return;
            }
        }
    }

    @Override
    public final void readSampleData(final ParsableByteArrayCompat parsableByteArrayCompat) {
        // Compat path for variant 2: the same state machine, with header parsing delegated to
        // AudioParser.parseAc3SyncFrame.
        Assertions.checkNotNull((TrackOutputCompat)this.trackOutput);
        while (parsableByteArrayCompat.bytesLeft() > 0) {
            switch (this.state) {
                case 0: {
                    // After the sync word is found the inner loop breaks, and the outer loop runs
                    // state 1 on the rest of the same buffer.
                    while (parsableByteArrayCompat.bytesLeft() > 0) {
                        if (!this.sawSyncByte) {
                            this.sawSyncByte = (parsableByteArrayCompat.readUnsignedByte() == 11);
                        }
                        else {
                            final int nextByte = parsableByteArrayCompat.readUnsignedByte();
                            if (nextByte == 119) {
                                this.sawSyncByte = false;
                                this.state = 1;
                                ((ParsableByteArrayCompat)this.scratchBuffer).data[0] = 11;
                                ((ParsableByteArrayCompat)this.scratchBuffer).data[1] = 119;
                                this.bytesRead = 2;
                                break;
                            }
                            this.sawSyncByte = (nextByte == 11);
                        }
                    }
                    continue;
                }
                case 1: {
                    final ParsableByteArrayCompat parsableByteArrayCompat2 = (ParsableByteArrayCompat) this.scratchBuffer;
                    final byte[] a = parsableByteArrayCompat2.data;
                    // Fills the 128-byte header behind the two sync bytes; a partial header
                    // resumes on the next call.
                    final int min = Math.min(parsableByteArrayCompat.bytesLeft(), 128 - this.bytesRead);
                    parsableByteArrayCompat.readBytes(a, this.bytesRead, min);
                    if ((this.bytesRead += min) != 128) {
                        continue;
                    }
                    ((MpegAudioHeader) this.headerBits).setPosition(0);
                    // The parsed sync frame supplies MIME type, channel count, sample rate,
                    // bitrate, frame size and sample count.
                    final SyncFrame ac3SyncFrame = AudioParser.parseAc3SyncFrame((MpegAudioHeader)this.headerBits);
                    final FormatCompat currentFormat = (FormatCompat) this.format;
                    // The format is rebuilt and sent only when none exists yet or channel count,
                    // sample rate or MIME type changed.
                    if (currentFormat == null || ac3SyncFrame.channelCount != currentFormat.channelCount || ac3SyncFrame.sampleRate != currentFormat.sampleRate || !ObjectUtil.areEqual(ac3SyncFrame.mimeType, currentFormat.sampleMimeType)) {
                        final FormatBuilderCompat formatBuilderCompat = new FormatBuilderCompat();
                        formatBuilderCompat.id = this.trackId;
                        formatBuilderCompat.sampleMimeType = ac3SyncFrame.mimeType;
                        formatBuilderCompat.channelCount = ac3SyncFrame.channelCount;
                        formatBuilderCompat.sampleRate = ac3SyncFrame.sampleRate;
                        formatBuilderCompat.language = this.language;
                        formatBuilderCompat.peakBitrate = ac3SyncFrame.bitrate;
                        if ("audio/ac3".equals(ac3SyncFrame.mimeType)) {
                            formatBuilderCompat.averageBitrate = ac3SyncFrame.bitrate;
                        }
                        final FormatCompat format = new FormatCompat(formatBuilderCompat);
                        this.format = format;
                        ((TrackOutputCompat)this.trackOutput).format(format);
                    }
                    this.frameSize = ac3SyncFrame.frameSize;
                    // Example: 1536 samples at 48000 Hz give 32000 us per frame.
                    this.sampleDurationUs = ac3SyncFrame.sampleCount * 1000000L / ((FormatCompat)this.format).sampleRate;
                    parsableByteArrayCompat2.setPosition(0);
                    ((TrackOutputCompat)this.trackOutput).sampleData(128, parsableByteArrayCompat2);
                    this.state = 2;
                    continue;
                }
                case 2: {
                    final int min2 = Math.min(parsableByteArrayCompat.bytesLeft(), this.frameSize - this.bytesRead);
                    ((TrackOutputCompat)this.trackOutput).sampleData(min2, parsableByteArrayCompat);
                    final int bytesRead = this.bytesRead + min2;
                    this.bytesRead = bytesRead;
                    if (bytesRead == this.frameSize) {
                        final long timeUs = this.timeUs;
                        // Unlike readSamples, a missing timestamp does not stop reading: the
                        // metadata is skipped, timeUs stays unset and the reader still returns to
                        // the sync search.
                        if (timeUs != -9223372036854775807L) {
                            ((TrackOutputCompat)this.trackOutput).sampleMetadata(timeUs, 1, this.frameSize, 0, null);
                            this.timeUs += this.sampleDurationUs;
                        }
                        this.state = 0;
                    }
                }
            }
        }
    }
}
