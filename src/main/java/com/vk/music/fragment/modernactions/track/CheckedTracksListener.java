/*
 * Dialog click handler that collects the tracks whose checked flags are set and passes that list
 * to AudioFacade.applyToTracks. The clicked button index is not used.
 */
package com.vk.music.fragment.modernactions.track;

import android.content.DialogInterface;

import com.dalsaza.lite.audio.AudioFacade;

import java.util.ArrayList;

final class CheckedTracksListener implements DialogInterface.OnClickListener {
    final boolean[] checked;
    final ArrayList tracks;

    CheckedTracksListener(boolean[] checked, ArrayList tracks) {
        this.checked = checked;
        this.tracks = tracks;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ArrayList checkedTracks = new ArrayList();
        int checkedTracksCount = this.checked.length;
        // The loop runs over checked.length, so tracks needs at least that many entries, with
        // index i of checked matching index i of tracks. For example, checked {true, false, true}
        // selects tracks 0 and 2.
        for (int index = 0; index < checkedTracksCount; index++) {
            if (this.checked[index]) {
                checkedTracks.add(this.tracks.get(index));
            }
        }
        AudioFacade.applyToTracks(checkedTracks);
    }
}
