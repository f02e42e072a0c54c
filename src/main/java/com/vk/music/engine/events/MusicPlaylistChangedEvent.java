/*
 * Adds nothing to MusicPlaylistEvent, so the class alone marks the change on the stream.
 */
package com.vk.music.engine.events;

import com.vk.dto.music.Playlist;

/** The playlist was changed. */
public final class MusicPlaylistChangedEvent extends MusicPlaylistEvent {
    public MusicPlaylistChangedEvent(Playlist playlist) {
        super(playlist);
    }
}
