/*
 * Adds nothing to MusicPlaylistEvent, so the class alone marks the change on the stream.
 */
package com.vk.music.engine.events;

import com.vk.dto.music.Playlist;

/** The playlist was created. */
public final class MusicPlaylistCreatedEvent extends MusicPlaylistEvent {
    public MusicPlaylistCreatedEvent(Playlist playlist) {
        super(playlist);
    }
}
