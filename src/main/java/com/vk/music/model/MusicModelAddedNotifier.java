package com.vk.music.model;

import com.vk.music.engine.ModelListener;
import com.vk.music.engine.events.MusicPlaylistEvent;

/** Tells a listener of the event's playlist added to the user's music. */
class MusicModelAddedNotifier implements ModelListener<MusicModelListener> {
    final MusicEventsConsumer parent;
    final MusicPlaylistEvent event;

    MusicModelAddedNotifier(MusicEventsConsumer parent, MusicPlaylistEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void perform(MusicModelListener listener) {
        listener.onPlaylistAdded(parent.model, event.playlist);
    }
}
