/*
 * Holds one owner's playlists for a screen and tells its listeners when a load ends. The
 * constructor subscribes a PlaylistEventsConsumer to the playlist event stream. Two static helpers
 * give package code the shared data container and a way to notify every listener. load replaces
 * any running request. On success it stores a copy of the result; on failure it keeps the old
 * list. Both paths end in onLoaded. release disposes the event subscription and any running
 * request.
 */
package com.vk.music.playlist;

import com.vk.api.audio.AudioGetPlaylists;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.dto.music.Playlist;
import com.vk.music.engine.ModelListener;
import com.vk.music.engine.events.MusicPlaylistEvent;
import com.vk.music.model.MusicPlaylistModelDataContainer;
import com.vk.music.model.PlaylistsModel;
import com.vk.music.model.PlaylistsModelListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * An owner's playlists (audio.getPlaylists) for the playlists screen, kept in a data container that the
 * screen saves and restores; playlist events (PlaylistEventsConsumer) keep the list current.
 */
public final class MusicPlaylistsModelImpl implements PlaylistsModel {
    private final int ownerId;
    private final MusicPlaylistModelDataContainer data;
    private final List<PlaylistsModelListener> listeners = new ArrayList<>();
    private final Disposable events;
    private Disposable request;

    public MusicPlaylistsModelImpl(int ownerId, MusicPlaylistModelDataContainer restored) {
        this.ownerId = ownerId;
        // With nothing restored, the model starts from a container built with a null list; the
        // cast chooses the constructor that takes an ArrayList.
        this.data = restored != null ? restored : new MusicPlaylistModelDataContainer((ArrayList<Playlist>) null);
        // Subscribed once for the model's whole life; because the field is final, release is the
        // only place this subscription ends.
        events = MusicPlaylistEvent.events().subscribe(new PlaylistEventsConsumer<>(this));
    }

    static MusicPlaylistModelDataContainer getDataContainer(MusicPlaylistsModelImpl model) {
        return model.data;
    }

    static void notifyListeners(MusicPlaylistsModelImpl model, ModelListener<PlaylistsModelListener> notifier) {
        // Iterates over a copy, so a listener that adds or removes listeners while it is being
        // notified does not cause a ConcurrentModificationException.
        for (PlaylistsModelListener listener : new ArrayList<>(model.listeners)) {
            notifier.perform(listener);
        }
    }

    /** What the screen saves to come back to the same list. */
    public MusicPlaylistModelDataContainer getState() {
        return data;
    }

    @Override
    public List<Playlist> getPlaylists() {
        return data.getPlaylists();
    }

    @Override
    public void load() {
        // Disposing the running request drops its answer, so only the newest load reaches the
        // container and the listeners.
        if (request != null) {
            request.dispose();
        }
        request = new AudioGetPlaylists(ownerId).toUiObservable().subscribe(result -> {
            request = null;
            // Stores a fresh ArrayList, so the container's list is a separate object from the
            // result.
            data.setPlaylists(new ArrayList<>(result));
            notifyListeners(this, listener -> listener.onLoaded(this, null));
        }, error -> {
            request = null;
            // Errors other than VKApiExecutionException reach onLoaded as null, and in every
            // failure the container keeps its previous list.
            VKApiExecutionException failure = error instanceof VKApiExecutionException ? (VKApiExecutionException) error : null;
            notifyListeners(this, listener -> listener.onLoaded(this, failure));
        });
    }

    @Override
    public void addListener(PlaylistsModelListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PlaylistsModelListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void release() {
        events.dispose();
        // request is set back to null once a load answers, so this disposes only a load that is
        // still running.
        if (request != null) {
            request.dispose();
        }
    }
}
