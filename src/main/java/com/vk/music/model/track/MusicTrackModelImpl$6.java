package com.vk.music.model.track;

import com.vk.dto.music.MusicTrack;

import io.reactivex.functions.Consumer;

/** The end of MusicTrackModelImpl's remove: the track left the user's music. */
class MusicTrackModelImpl$6 implements Consumer<Boolean> {
    final MusicTrackModelImpl model;
    final MusicTrack track;

    MusicTrackModelImpl$6(MusicTrackModelImpl model, MusicTrack track) {
        this.model = model;
        this.track = track;
    }

    @Override
    public void accept(Boolean removed) {
        model.notifyCallbacks(new TrackStateNotifier(this));
    }
}
