/*
 * Static helpers that create or fill android.media.metrics builders for playback metrics and for
 * network, error and state events. Callers reach these API 31 classes only through this class. The
 * setters mutate the builder they are given and return nothing. The factory methods return new,
 * empty builders that the caller fills and builds.
 */
package playback.compat;

import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;

public abstract class MetricsBuilderHelper {
    public static void setDroppedVideoFrames(PlaybackMetrics.Builder builder, int videoFramesDropped) {
        builder.setVideoFramesDropped(videoFramesDropped);
    }

    public static void setNetworkBytesRead(PlaybackMetrics.Builder builder, long bytesRead) {
        builder.setNetworkBytesRead(bytesRead);
    }

    public static void setPlayedVideoFrames(PlaybackMetrics.Builder builder, int videoFramesPlayed) {
        builder.setVideoFramesPlayed(videoFramesPlayed);
    }

    public static void setStreamSource(PlaybackMetrics.Builder builder, int streamSource) {
        builder.setStreamSource(streamSource);
    }

    public static NetworkEvent.Builder createNetworkEventBuilder() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackErrorEvent.Builder createPlaybackErrorEventBuilder() {
        return new PlaybackErrorEvent.Builder();
    }

    /**
     * Unlike the other setters, this one returns the builder so calls can be chained. The player
     * name is always the fixed string shown.
     */
    public static PlaybackMetrics.Builder setExoPlayerName(PlaybackMetrics.Builder builder) {
        return builder.setPlayerName("ExoPlayerLib");
    }

    public static PlaybackStateEvent.Builder createPlaybackStateEventBuilder() {
        return new PlaybackStateEvent.Builder();
    }

    public static void setAudioUnderrunCount(PlaybackMetrics.Builder builder, int audioUnderrunCount) {
        builder.setAudioUnderrunCount(audioUnderrunCount);
    }

    /**
     * The value is a duration in milliseconds, the unit the platform setter expects.
     */
    public static void setTransferDurationMillis(PlaybackMetrics.Builder builder, long networkTransferDurationMillis) {
        builder.setNetworkTransferDurationMillis(networkTransferDurationMillis);
    }
}
