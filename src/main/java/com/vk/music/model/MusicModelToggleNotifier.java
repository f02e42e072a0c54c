package com.vk.music.model;

import com.vk.music.engine.ModelListener;

/** Tells a listener that the playlist at index changed its follow state. */
class MusicModelToggleNotifier implements ModelListener<MusicModelListener> {
    final MusicEventsConsumer parent;
    final int index;

    MusicModelToggleNotifier(MusicEventsConsumer parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void perform(MusicModelListener listener) {
        listener.onPlaylistChanged(parent.model, index);
    }
}
