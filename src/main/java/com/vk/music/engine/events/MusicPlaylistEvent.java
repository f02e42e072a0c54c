package com.vk.music.engine.events;

import com.vk.dto.music.Playlist;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/** A change to a playlist, posted on the main thread to every music model that holds playlists. */
public class MusicPlaylistEvent {
    private static final PublishSubject<MusicPlaylistEvent> EVENTS = PublishSubject.create();

    public final Playlist playlist;

    public MusicPlaylistEvent(Playlist playlist) {
        this.playlist = playlist;
    }

    public static void post(MusicPlaylistEvent event) {
        EVENTS.onNext(event);
    }

    public static Observable<MusicPlaylistEvent> events() {
        return EVENTS;
    }
}
