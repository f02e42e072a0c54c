/*
 * Copies the tracks into a list, builds "artist - title" labels and shows a multi-choice dialog
 * with every box unticked. The checked array is shared: each tick writes into it, and the play
 * button's CheckedTracksListener gets that array and the same list, so index i in the array
 * belongs to track i.
 */
package com.vk.music.fragment.modernactions.track;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.dalsaza.lite.R;
import com.vk.dto.music.MusicTrack;

import java.util.ArrayList;
import java.util.List;

/** The tracks to tick; the player plays the ticked ones. */
public final class TracksChoiceDialog {
    private TracksChoiceDialog() {
    }

    public static AlertDialog show(Context context, List<MusicTrack> tracks) {
        // A copy keeps the indexes fixed even if the caller's list changes while the dialog is
        // open.
        ArrayList<MusicTrack> list = new ArrayList<>(tracks);
        String[] titles = new String[list.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = list.get(i).getArtist() + " - " + list.get(i).getTitle();
        }
        boolean[] checked = new boolean[titles.length];
        return new AlertDialog.Builder(context)
                .setTitle(R.string.music_choose_tracks)
                .setMultiChoiceItems(titles, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.music_play, new CheckedTracksListener(checked, list))
                .setNegativeButton(R.string.music_cancel, null)
                .show();
    }
}
