package com.vk.music.model.track;

import com.vk.dto.music.MusicTrack;

import io.reactivex.functions.Consumer;

/** The end of MusicTrackModelImpl's add: the track went into the user's music. */
class MusicTrackModelImpl$4 implements Consumer<Integer> {
    final MusicTrackModelImpl model;
    final MusicTrack track;

    MusicTrackModelImpl$4(MusicTrackModelImpl model, MusicTrack track) {
        this.model = model;
        this.track = track;
    }

    @Override
    public void accept(Integer newId) {
        model.notifyCallbacks(new TrackUpdateNotifier(this));
    }
}
