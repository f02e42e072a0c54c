package com.vk.music.model;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.dto.music.Playlist;

/** Hears the end of a playlist's save: error null on success. */
public interface EditPlaylistListener {
    void onPlaylistCreated(EditPlaylistModelImpl model, Playlist playlist, VKApiExecutionException error);

    void onPlaylistEdited(EditPlaylistModelImpl model, VKApiExecutionException error);
}
