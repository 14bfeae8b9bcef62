/*
 * Parses the audio part of FLV tags in two calls per tag: parseAudioHeader reads the flags byte
 * and parseAudioData writes the payload to the inherited output as a TrackOutput. The first header
 * fixes audioFormat, so parseAudioHeader must run before parseAudioData. Formats 2, 7 and 8 emit
 * their format in parseAudioHeader, and format 10 emits it from a later configuration packet.
 */
package app.ads;

import java.util.Collections;

public final class FlvAudioTagReader extends TagReaderBase {
   public static final int[] SAMPLE_RATES = {5512, 11025, 22050, 44100};
   public boolean headerParsed;
   public boolean formatOutput;
   public int audioFormat;

   public FlvAudioTagReader(Object output) {
      super(output);
   }

   public final boolean parseAudioHeader(ParsableByteArray data) throws UnsupportedFormatException {
      if (!this.headerParsed) {
         int header = data.readUnsignedByte();
         int formatId = header >> 4;
         this.audioFormat = formatId;
         Object output = this.output;
         if (formatId == 2) {
            // Example: header 0x2E gives formatId 2 and (0x2E >> 2) & 3 = 3, so 44100 Hz.
            int sampleRate = SAMPLE_RATES[header >> 2 & 3];
            FormatBuilder builder = new FormatBuilder();
            builder.setSampleMimeType("audio/mpeg");
            builder.channelCount = 1;
            builder.sampleRate = sampleRate;
            Format mediaFormat = new Format(builder);
            ((TrackOutput)output).format(mediaFormat);
            this.formatOutput = true;
         } else if (formatId != 7 && formatId != 8) {
            if (formatId != 10) {
               throw new UnsupportedFormatException(text.Strings.concat("Audio format not supported: ", formatId));
            }
         } else {
            FormatBuilder builder = new FormatBuilder();
            builder.setSampleMimeType(formatId == 7 ? "audio/g711-alaw" : "audio/g711-mlaw");
            builder.channelCount = 1;
            builder.sampleRate = 8000;
            Format mediaFormat = new Format(builder);
            ((TrackOutput)output).format(mediaFormat);
            this.formatOutput = true;
         }
         this.headerParsed = true;
      } else {
         // Later headers only skip their byte, so a format change after the first header is
         // ignored.
         data.skipBytes(1);
      }

      return true;
   }

   public final boolean parseAudioData(long timeUs, ParsableByteArray data) throws ParsingException {
      int audioFormat = this.audioFormat;
      Object output = this.output;
      // Format 2 has no packet-type byte: the whole remainder becomes one sample at timeUs with
      // flags 1.
      if (audioFormat == 2) {
         int sampleSize = data.bytesLeft();
         TrackOutput trackOutput = (TrackOutput)output;
         trackOutput.sampleData(sampleSize, data);
         trackOutput.sampleMetadata(timeUs, 1, sampleSize, 0, null);
         return true;
      }
      int packetType = data.readUnsignedByte();
      // Type 0 before any format was emitted is codec configuration; formats 7 and 8 already set
      // formatOutput in the header, so in the required call order only format 10 gets here.
      if (packetType == 0 && !this.formatOutput) {
         int configSize = data.bytesLeft();
         byte[] config = new byte[configSize];
         data.readBytes(config, 0, configSize);
         audio.AudioConfig audioConfig = Ac3Util.parseAudioConfig(new BitArrayReader(config, configSize), false);
         FormatBuilder builder = new FormatBuilder();
         builder.setSampleMimeType("audio/mp4a-latm");
         builder.codecs = audioConfig.codecs;
         builder.channelCount = audioConfig.channelCount;
         builder.sampleRate = audioConfig.sampleRate;
         builder.initializationData = Collections.singletonList(config);
         Format mediaFormat = new Format(builder);
         ((TrackOutput)output).format(mediaFormat);
         this.formatOutput = true;
         // Returns false because no sample was written.
         return false;
      }
      // Format 10 writes samples only for packet type 1; formats 7 and 8 write a sample whatever
      // the type byte was.
      if (this.audioFormat == 10 && packetType != 1) {
         return false;
      }
      int sampleSize = data.bytesLeft();
      TrackOutput trackOutput = (TrackOutput)output;
      trackOutput.sampleData(sampleSize, data);
      trackOutput.sampleMetadata(timeUs, 1, sampleSize, 0, null);
      return true;
   }
}
