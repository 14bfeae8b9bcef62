/*
 * Checks that AudioDelayProcessor shifts 16-bit stereo PCM later by the configured delay. The
 * opening span is filled with silence, and each queueInput call hands back exactly as many bytes
 * as it took in. The run helper configures and flushes the processor, then feeds it one buffer at
 * a time in a repeating pattern of chunk sizes, draining the output after every call.
 */
package com.raldazo.player.Player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioProcessor;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioDelayProcessorTest {

    /** Feeds PCM in uneven chunks, as the audio sink does, and collects what comes out. */
    private static byte[] run(AudioDelayProcessor processor, byte[] pcm, int... chunks) throws Exception {
        processor.configure(new AudioProcessor.AudioFormat(1000, 2, C.ENCODING_PCM_16BIT));
        // The flush comes after configure, so the new format takes effect, and it also clears
        // anything held back from a previous run.
        processor.flush();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        for (int i = 0; offset < pcm.length; i++) {
            int size = Math.min(chunks[i % chunks.length], pcm.length - offset);
            // slice() starts the buffer at position 0 and covers only this chunk, in native byte
            // order, as the sink would supply it.
            ByteBuffer input = ByteBuffer.wrap(pcm, offset, size).slice().order(ByteOrder.nativeOrder());
            processor.queueInput(input);
            ByteBuffer output = processor.getOutput();
            // Output length must equal input length on every call, so the delay never opens a gap
            // or produces a burst.
            assertEquals(size, output.remaining());
            byte[] bytes = new byte[output.remaining()];
            output.get(bytes);
            out.write(bytes);
            offset += size;
        }
        return out.toByteArray();
    }

    @Test
    public void delaysByTheChosenTimeWithSilenceFirstAndNoGaps() throws Exception {
        byte[] pcm = new byte[4000];
        // Samples run 1 to 100 and are never 0, so any zero byte in the output can only be
        // inserted silence.
        for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (1 + i % 100);
        AudioDelayProcessor processor = new AudioDelayProcessor();
        processor.setDelayMs(50);

        // 1000 Hz stereo 16-bit: 4 bytes a frame, so 50 ms is 200 bytes
        byte[] out = run(processor, pcm, 36, 400, 12, 1000);
        byte[] expected = new byte[pcm.length];
        // The expected output is 200 zero bytes followed by the first 3800 input bytes. The final
        // 200 bytes are still held inside the processor when input ends.
        System.arraycopy(pcm, 0, expected, 200, pcm.length - 200);
        assertArrayEquals(expected, out);

        // With the delay at 0, a fresh configure and flush passes the audio through unchanged.
        processor.setDelayMs(0);
        assertArrayEquals(pcm, run(processor, pcm, 500));
    }
}
