/*
 * Recognizes an image container by its first bytes and hands the actual work to an ImageExtractor.
 * The constructor picks a four-byte scratch buffer and the extractor MIME type: 1 selects WebP,
 * any other value HEIF. sniff reads four-byte words from the input and compares them with fixed
 * values. For type 0 it first skips a leading word; for other types it skips one word between the
 * two checks. init, read and seek forward unchanged to the extractor.
 */
package app.ads;

import java.io.IOException;

import media.ReadPosition;

public final class ImageContainerExtractor implements Sniffer {

  public final int type;
  public final ScratchBytes buffer;
  public final ImageExtractor extractor;

  public ImageContainerExtractor(int type) {
    this.type = type;
    switch (type) {
      case 1:
        buffer = new ScratchBytes(4);
        extractor = new ImageExtractor(-1, -1, "image/webp");
        break;
      default:
        buffer = new ScratchBytes(4);
        extractor = new ImageExtractor(-1, -1, "image/heif");
        break;
    }
  }

  @Override
  public final boolean sniff(InputSource input) throws IOException {
    // Each branch returns true only when both compared words match. Any mismatch breaks out and
    // falls through to false.
    ScratchBytes scratch = buffer;
    int type = this.type;
    boolean match = true;
    switch (type) {
      case 0: {
        // 'ftyp' box followed by the 'heic' brand
        BufferedInputSource source = (BufferedInputSource) input;
        // The four bytes skipped first are never compared, so only the second and third words
        // decide the match.
        source.advancePeekPosition(4, false);
        scratch.reset(4);
        source.readFully(scratch.data, 0, 4, false);
        if (scratch.readUnsignedInt() == 1718909296) {
          scratch.reset(4);
          source.readFully(scratch.data, 0, 4, false);
          if (scratch.readUnsignedInt() == 1751476579) {
            return match;
          }
        }
        break;
      }
      default: {
        // 'RIFF' container with the 'WEBP' form type
        scratch.reset(4);
        byte[] bytes = scratch.data;
        BufferedInputSource source = (BufferedInputSource) input;
        source.readFully(bytes, 0, 4, false);
        if (scratch.readUnsignedInt() == 1380533830L) {
          // The first word has matched. Four bytes are now skipped before the second compared
          // word.
          source.advancePeekPosition(4, false);
          scratch.reset(4);
          source.readFully(scratch.data, 0, 4, false);
          if (scratch.readUnsignedInt() == 1464156752L) {
            return match;
          }
        }
        break;
      }
    }
    return false;
  }

  @Override
  public final void init(OutputSink output) {
    int type = this.type;
    ImageExtractor imageExtractor = extractor;
    switch (type) {
      case 0:
        // Both branches make the same call, as in read and seek, so every type delegates
        // unchanged.
        imageExtractor.init(output);
        break;
      default:
        imageExtractor.init(output);
        break;
    }
  }

  @Override
  public final int read(InputSource input, ReadPosition seek) throws IOException {
    return switch (type) {
      case 0 -> extractor.read(input, seek);
      default -> extractor.read(input, seek);
    };
  }

  @Override
  public final void seek(long position, long timeUs) {
    int type = this.type;
    ImageExtractor imageExtractor = extractor;
    switch (type) {
      case 0:
        imageExtractor.seek(position, timeUs);
        break;
      default:
        imageExtractor.seek(position, timeUs);
        break;
    }
  }

}
