package com.raldazo.player.Player;

import android.content.DialogInterface;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.util.List;

/**
 * Dialog click handler that holds the lists, track groups and index it was built with. It passes
 * them, plus the dialog and clicked item, to the activity's quality selector handler.
 */
public final class QualityClickListener implements DialogInterface.OnClickListener {
    public final ActivityPlayerExo activity;
    public final List firstList;
    public final List secondList;
    public final TrackGroupArray trackGroups;
    public final int index;
    public final List thirdList;

    public QualityClickListener(ActivityPlayerExo activityPlayerExo, List list, List list2, TrackGroupArray trackGroupArray, int i, List list3) {
        this.activity = activityPlayerExo;
        this.firstList = list;
        this.secondList = list2;
        this.trackGroups = trackGroupArray;
        this.index = i;
        this.thirdList = list3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity._lambda$showQualitySelector$21$com_raldazo_player_Player_ActivityPlayerExo(this.firstList, this.secondList, this.trackGroups, this.index, this.thirdList, dialogInterface, i);
    }
}
