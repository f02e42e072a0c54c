package com.vk.music.model;

import com.vk.api.audio.AudioGet;
import com.vk.api.audio.AudioGetPlaylists;
import com.vk.dto.music.MusicTrack;
import com.vk.dto.music.Playlist;
import com.vk.music.engine.ModelListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import kotlin.Pair;

/** An owner's tracks (audio.get) and playlists (audio.getPlaylists), loaded together. */
public final class MusicModelImpl implements MusicModel {
    static final class Data {
        final ArrayList<MusicTrack> tracks = new ArrayList<>();
        final ArrayList<Playlist> playlists = new ArrayList<>();
    }

    private final int ownerId;
    private final Data data = new Data();
    private final PlayerModel playerModel = new PlayerModelImpl();
    private final List<MusicModelListener> listeners = new ArrayList<>();
    private boolean loaded;
    private Disposable request;

    public MusicModelImpl(int ownerId) {
        this.ownerId = ownerId;
    }

    static Data getData(MusicModelImpl model) {
        return model.data;
    }

    @Override
    public int getOwnerId() {
        return ownerId;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public List<MusicTrack> getTracks() {
        return data.tracks;
    }

    @Override
    public List<Playlist> getPlaylists() {
        return data.playlists;
    }

    @Override
    public PlayerModel getPlayerModel() {
        return playerModel;
    }

    @Override
    public void load() {
        release();
        request = Observable.zip(new AudioGet(ownerId).toUiObservable(), new AudioGetPlaylists(ownerId).toUiObservable(), Pair::new)
                .subscribe(result -> {
                    request = null;
                    data.tracks.clear();
                    data.tracks.addAll(result.getFirst());
                    data.playlists.clear();
                    data.playlists.addAll(result.getSecond());
                    loaded = true;
                    notifyListeners(listener -> listener.onDataLoaded(this, null));
                }, new MusicModelErrorSource(this));
    }

    void notifyListeners(ModelListener<MusicModelListener> notifier) {
        for (MusicModelListener listener : new ArrayList<>(listeners)) {
            notifier.perform(listener);
        }
    }

    @Override
    public void addListener(MusicModelListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(MusicModelListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void release() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }
}
