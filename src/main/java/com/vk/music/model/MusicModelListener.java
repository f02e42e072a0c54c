package com.vk.music.model;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.dto.music.Playlist;

/** Hears the user's music: a load's end (error null on success) and changes to the playlists. */
public interface MusicModelListener {
    void onDataLoaded(MusicModel model, VKApiExecutionException error);

    void onPlaylistAdded(MusicModel model, Playlist playlist);

    void onPlaylistRemoved(MusicModel model, Playlist playlist);

    /** The playlist at index changed, or its follow state did. */
    void onPlaylistChanged(MusicModel model, int index);
}
