/*
 * Click handler for a quality-choice dialog. It keeps the track data the dialog was built from. On
 * each click it passes all of that, the dialog and the chosen item index to
 * ActivityPlayerExo.selectQuality.
 */
package com.raldazo.player.Player;

import android.content.DialogInterface;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.List;

public final class QualityClickListener implements DialogInterface.OnClickListener {
    public final ActivityPlayerExo activity;
    public final List<Integer> groupIndices;
    public final List<Integer> trackIndices;
    public final TrackGroupArray trackGroups;
    public final int videoRendererIndex;
    public final List<String> qualityNames;

    /**
     * The lists and track groups are kept by reference, so changes the caller makes later are seen
     * at click time.
     */
    public QualityClickListener(ActivityPlayerExo activity, List<Integer> groupIndices, List<Integer> trackIndices, TrackGroupArray trackGroups, int videoRendererIndex, List<String> qualityNames) {
        this.activity = activity;
        this.groupIndices = groupIndices;
        this.trackIndices = trackIndices;
        this.trackGroups = trackGroups;
        this.videoRendererIndex = videoRendererIndex;
        this.qualityNames = qualityNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.selectQuality(this.groupIndices, this.trackIndices, this.trackGroups, this.videoRendererIndex, this.qualityNames, dialog, which);
    }
}
