/*
 * Posted by PlaylistBottomSheetModelImpl.removePlaylist, and only when the server answers true.
 */
package com.vk.music.engine.events;

import com.vk.dto.music.Playlist;

/** The playlist was deleted. */
public final class MusicPlaylistDeletedEvent extends MusicPlaylistEvent {
    public MusicPlaylistDeletedEvent(Playlist playlist) {
        super(playlist);
    }
}
