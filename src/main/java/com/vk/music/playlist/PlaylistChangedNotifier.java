package com.vk.music.playlist;

import com.vk.music.engine.ModelListener;
import com.vk.music.engine.events.MusicPlaylistEvent;
import com.vk.music.model.PlaylistsModelListener;

/** Tells a listener that the playlist at the position changed (the event's playlist already stands there). */
final class PlaylistChangedNotifier implements ModelListener<PlaylistsModelListener> {
    private final PlaylistEventsConsumer<?> parent;
    private final int position;
    private final MusicPlaylistEvent event;

    PlaylistChangedNotifier(PlaylistEventsConsumer<?> parent, int position, MusicPlaylistEvent event) {
        this.parent = parent;
        this.position = position;
        this.event = event;
    }

    @Override
    public void perform(PlaylistsModelListener listener) {
        listener.onPlaylistChanged(parent.model, position);
    }
}
