package com.vk.music.engine.events;

import com.vk.dto.music.Playlist;

/** The user followed the playlist (its copy in their music) or stopped following it. */
public final class MusicPlaylistFollowEvent extends MusicPlaylistEvent {
    private final boolean followed;

    public MusicPlaylistFollowEvent(Playlist playlist, boolean followed) {
        super(playlist);
        this.followed = followed;
    }

    public boolean isFollowed() {
        return followed;
    }
}
