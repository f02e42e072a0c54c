package com.vk.music.playlist;

import com.vk.music.engine.ModelListener;
import com.vk.music.engine.events.MusicPlaylistEvent;
import com.vk.music.model.PlaylistsModelListener;

/** Tells a listener of the event's new playlist, put at the top of the list. */
final class PlaylistAddedNotifier implements ModelListener<PlaylistsModelListener> {
    private final PlaylistEventsConsumer<?> parent;
    private final MusicPlaylistEvent event;

    PlaylistAddedNotifier(PlaylistEventsConsumer<?> parent, MusicPlaylistEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void perform(PlaylistsModelListener listener) {
        listener.onPlaylistAdded(parent.model, event.playlist, true);
    }
}
