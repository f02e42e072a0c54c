/*
 * save runs at most one request at a time and keeps its Disposable; isSaving checks it and release
 * disposes it. On success it posts a MusicPlaylistChangedEvent with a new Playlist that copies the
 * old one's fields but takes the new title, then calls onPlaylistEdited with no error. Failures go
 * through EditPlaylistModelImpl$2. The playlist field is never replaced, so getPlaylist keeps
 * returning the playlist with its original title.
 */
package com.vk.music.model;

import com.vk.dto.music.Playlist;
import com.vk.music.engine.ModelListener;
import com.vk.music.engine.events.MusicPlaylistChangedEvent;
import com.vk.music.engine.events.MusicPlaylistEvent;
import com.vk.music.fragment.EditPlaylistFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * Saves a user's playlist under a new title (audio.editPlaylist): on success the music lists hear the
 * change and the listeners an edit without error; a failure reaches them through EditPlaylistModelImpl$2.
 */
public final class EditPlaylistModelImpl {
    private final Playlist playlist;
    private final List<EditPlaylistListener> listeners = new ArrayList<>();
    private Disposable request;

    public EditPlaylistModelImpl(Playlist playlist) {
        this.playlist = playlist;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void addListener(EditPlaylistListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EditPlaylistListener listener) {
        listeners.remove(listener);
    }

    /**
     * True while a request is pending; once the request ends or is released its Disposable reports
     * disposed, so saving is allowed again.
     */
    public boolean isSaving() {
        return request != null && !request.isDisposed();
    }

    public void save(String title) {
        // A second save while one is pending is dropped, not queued.
        if (isSaving()) {
            return;
        }
        // The success lambda captures p and this call's title, so the posted copy uses the values
        // from this call.
        Playlist p = playlist;
        request = new EditPlaylistFragment.AudioEditPlaylist(p, title).toUiObservable().subscribe(ok -> {
            MusicPlaylistEvent.post(new MusicPlaylistChangedEvent(new Playlist(p.id, p.ownerId, p.getType(), title,
                    p.getArtistName(), p.getThumb(), p.getAudioCount(), p.isRestricted(), p.isFollowing(), p.getAccessKey(), p.getOriginal())));
            notifyListeners(listener -> listener.onPlaylistEdited(this, null));
        }, new EditPlaylistModelImpl$2(this, p.id));
    }

    /**
     * After release no listener hears a late result, and isSaving returns false.
     */
    public void release() {
        if (request != null) {
            request.dispose();
        }
        listeners.clear();
    }

    void notifyListeners(ModelListener<EditPlaylistListener> notifier) {
        // Loops over a copy, so a listener may add or remove listeners during the call without
        // breaking the loop.
        for (EditPlaylistListener listener : new ArrayList<>(listeners)) {
            notifier.perform(listener);
        }
    }
}
