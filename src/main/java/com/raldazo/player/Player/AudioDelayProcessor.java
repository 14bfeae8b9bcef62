/*
 * Delays 16-bit PCM audio by a set number of milliseconds inside ExoPlayer's audio processor
 * chain. A byte ring sized to the delay starts full of silence. Each queueInput call writes
 * incoming bytes into the ring and reads out the oldest ones, so output lags input by the ring's
 * length. Changing the delay flushes the processor, and the next input rebuilds the ring at the
 * new size. A delay of zero or less passes audio straight through.
 */
package com.raldazo.player.Player;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.BaseAudioProcessor;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class AudioDelayProcessor extends BaseAudioProcessor {

    private long delayMs = 0;
    private byte[] delayBuffer = new byte[0];
    private int delayBufferWritePosition = 0;
    private int delayBufferReadPosition = 0;
    private int delayBufferBytes = 0;

    /**
     * Setting the same value does nothing; a new value calls flush(), which runs onFlush and
     * refills the ring with silence.
     */
    public void setDelayMs(long ms) {
        if (delayMs == ms) return;
        delayMs = ms;
        flush();
    }

    public long getDelayMs() {
        return delayMs;
    }

    @Override
    public AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputAudioFormat) throws AudioProcessor.UnhandledAudioFormatException {
        // The byte sizes below assume two bytes per sample, so other encodings are rejected by
        // throwing. The format is returned unchanged, so output matches input.
        if (inputAudioFormat.encoding != C.ENCODING_PCM_16BIT) {
            throw new AudioProcessor.UnhandledAudioFormatException(inputAudioFormat);
        }
        return inputAudioFormat;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        int remaining = inputBuffer.remaining();
        if (remaining == 0) return;
        // A zero or negative delay copies input straight to output without touching the ring.
        if (delayMs <= 0) {
            ByteBuffer outputBuffer = replaceOutputBuffer(remaining);
            outputBuffer.put(inputBuffer);
            ((Buffer) outputBuffer).flip();
            return;
        }

        int bytesPerSample = 2;
        int bytesPerSecond = inputAudioFormat.sampleRate * inputAudioFormat.channelCount * bytesPerSample;
        // Example: 44100 Hz stereo gives 176400 bytes per second, so a 7 ms delay gives 1234
        // bytes. The next line rounds this down to 1232, which is 308 frames of 4 bytes.
        int requiredDelayBytes = (int) (delayMs * bytesPerSecond / 1000);
        int frameSizeInBytes = bytesPerSample * inputAudioFormat.channelCount;
        // Round down to whole frames
        requiredDelayBytes = (requiredDelayBytes / frameSizeInBytes) * frameSizeInBytes;

        // A new delay or format size gives a fresh ring full of silence, which discards held
        // audio; that silence is what comes out first.
        if (delayBuffer.length != requiredDelayBytes) {
            delayBuffer = new byte[requiredDelayBytes];
            delayBufferWritePosition = 0;
            delayBufferReadPosition = 0;
            delayBufferBytes = requiredDelayBytes;
        }

        ByteBuffer outputBuffer = replaceOutputBuffer(remaining);
        // A reused buffer may be larger: exactly as many bytes go out as came in.
        ((Buffer) outputBuffer).limit(remaining);

        // This happens when the delay is shorter than one frame; the ring code below takes the
        // remainder by the array length, so it is skipped.
        if (requiredDelayBytes == 0) {
            outputBuffer.put(inputBuffer);
            ((Buffer) outputBuffer).flip();
            return;
        }

        // Ring buffer: it holds the full delay, so each byte read out is the one written the delay
        // earlier, and every call returns as many bytes as it received
        while (inputBuffer.hasRemaining()) {
            // Only free slots are written, so a full ring takes nothing until a read frees space.
            int bytesToWrite = Math.min(inputBuffer.remaining(), delayBuffer.length - delayBufferBytes);
            if (bytesToWrite > 0) {
                int tailBytes = delayBuffer.length - delayBufferWritePosition;
                // A write stops at the array end; the wrapped remainder goes in on the next loop
                // turn.
                int firstPartWriteBytes = Math.min(bytesToWrite, tailBytes);
                inputBuffer.get(delayBuffer, delayBufferWritePosition, firstPartWriteBytes);
                delayBufferWritePosition = (delayBufferWritePosition + firstPartWriteBytes) % delayBuffer.length;
                delayBufferBytes += firstPartWriteBytes;
            }

            // Reading only from a full ring keeps exactly the delay's worth of bytes between the
            // writer and the reader.
            if (delayBufferBytes >= delayBuffer.length) {
                int bytesToRead = Math.min(outputBuffer.remaining(), delayBufferBytes);
                int firstPartReadBytes = Math.min(bytesToRead, delayBuffer.length - delayBufferReadPosition);
                outputBuffer.put(delayBuffer, delayBufferReadPosition, firstPartReadBytes);
                delayBufferReadPosition = (delayBufferReadPosition + firstPartReadBytes) % delayBuffer.length;
                delayBufferBytes -= firstPartReadBytes;
                // The read ran past the array end, so the rest comes from index 0.
                if (bytesToRead > firstPartReadBytes) {
                    int secondPartReadBytes = bytesToRead - firstPartReadBytes;
                    outputBuffer.put(delayBuffer, delayBufferReadPosition, secondPartReadBytes);
                    delayBufferReadPosition = (delayBufferReadPosition + secondPartReadBytes) % delayBuffer.length;
                    delayBufferBytes -= secondPartReadBytes;
                }
            }
        }
        ((Buffer) outputBuffer).flip();
    }

    @Override
    protected void onFlush() {
        // Keeps the array size and fills the ring with silence again, so the delay starts over.
        delayBufferWritePosition = 0;
        delayBufferReadPosition = 0;
        delayBufferBytes = delayBuffer.length;
        if (delayBuffer.length > 0) {
            Arrays.fill(delayBuffer, (byte) 0);
        }
    }

    @Override
    protected void onReset() {
        // Drops the ring entirely; the next queueInput with a positive delay allocates it again.
        delayBuffer = new byte[0];
        delayBufferWritePosition = 0;
        delayBufferReadPosition = 0;
        delayBufferBytes = 0;
    }
}
