/*
 * Listener action that reports a track update to a track model listener, passing the parent's
 * model and track, a null third argument and true.
 */
package com.vk.music.model.track;

import com.vk.music.engine.ModelListener;
import com.vk.music.engine.MusicTrackModelListener;

class TrackUpdateNotifier implements ModelListener<MusicTrackModelListener> {
    final MusicTrackModelImpl$4 parent;

    TrackUpdateNotifier(MusicTrackModelImpl$4 parent) {
        this.parent = parent;
    }

    @Override
    public void perform(MusicTrackModelListener listener) {
        listener.onTrackUpdated(this.parent.model, this.parent.track, null, true);
    }
}
