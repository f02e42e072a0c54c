/*
 * Declares two ways to build a track's list of actions: from the track alone, or with its track
 * model and two origin flags.
 */
package com.vk.music.fragment.modernactions;

import com.vk.dto.music.MusicTrack;
import com.vk.music.engine.MusicTrackModel;

import java.util.List;

public interface MusicActionsFactory {
    List<MusicActionsItem> getActionsWithModel(MusicTrack musicTrack, MusicTrackModel musicTrackModel, boolean fromPlayer, boolean fromPlaylist);

    List<MusicActionsItem> getActions(MusicTrack musicTrack);
}
