package com.vk.music.model;

import com.vk.music.engine.ModelListener;
import com.vk.music.engine.events.MusicPlaylistEvent;

/** Tells a listener of the event's playlist taken from the user's music. */
class MusicModelRemovedNotifier implements ModelListener<MusicModelListener> {
    final MusicEventsConsumer parent;
    final MusicPlaylistEvent event;

    MusicModelRemovedNotifier(MusicEventsConsumer parent, MusicPlaylistEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void perform(MusicModelListener listener) {
        listener.onPlaylistRemoved(parent.model, event.playlist);
    }
}
