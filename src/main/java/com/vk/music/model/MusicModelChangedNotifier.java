/*
 * Tells each listener of a MusicModelImpl which row to redraw after a playlist changed, looking
 * the index up in the model's current playlist list at the moment perform runs.
 */
package com.vk.music.model;

import com.vk.music.engine.ModelListener;
import com.vk.music.engine.events.MusicPlaylistEvent;

/** Tells a listener that the event's playlist changed in place. */
class MusicModelChangedNotifier implements ModelListener<MusicModelListener> {
    final MusicEventsConsumer parent;
    final MusicPlaylistEvent event;

    MusicModelChangedNotifier(MusicEventsConsumer parent, MusicPlaylistEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void perform(MusicModelListener listener) {
        // indexOf compares with equals and gives -1 when no equal playlist is in the list, and
        // listeners then get -1.
        listener.onPlaylistChanged(parent.model, MusicModelImpl.getData(parent.model).playlists.indexOf(event.playlist));
    }
}
