/*
 * Listener action that reports a track state change to a track model listener, passing the
 * parent's model and track, a null third argument and true.
 */
package com.vk.music.model.track;

import com.vk.music.engine.ModelListener;
import com.vk.music.engine.MusicTrackModelListener;

class TrackStateNotifier implements ModelListener<MusicTrackModelListener> {
    final MusicTrackModelImpl$6 parent;

    TrackStateNotifier(MusicTrackModelImpl$6 parent) {
        this.parent = parent;
    }

    @Override
    public void perform(MusicTrackModelListener listener) {
        listener.onTrackStateChanged(this.parent.model, this.parent.track, null, true);
    }
}
