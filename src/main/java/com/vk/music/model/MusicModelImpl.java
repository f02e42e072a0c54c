/*
 * Holds one owner's tracks and playlists. load requests both lists at once and fills them only
 * when both answers have come. From construction until release, the model also follows the
 * app-wide playlist events through MusicEventsConsumer, which reaches the private lists, the
 * last-followed id and the listeners through the static accessors below and reports each change
 * with a notifier. The lists are changed in place, so getTracks and getPlaylists keep returning
 * the same objects.
 */
package com.vk.music.model;

import com.vk.api.audio.AudioGet;
import com.vk.api.audio.AudioGetPlaylists;
import com.vk.dto.music.MusicTrack;
import com.vk.dto.music.Playlist;
import com.vk.music.engine.ModelListener;
import com.vk.music.engine.events.MusicPlaylistEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import kotlin.Pair;

/** An owner's tracks (audio.get) and playlists (audio.getPlaylists), loaded together; playlist events keep them current. */
public final class MusicModelImpl extends BaseMusicModel {
    /**
     * Both lists sit in one holder so the package's event consumer and notifiers can reach them
     * through getData.
     */
    static final class Data {
        final ArrayList<MusicTrack> tracks = new ArrayList<>();
        final ArrayList<Playlist> playlists = new ArrayList<>();
    }

    private final int ownerId;
    private final Data data = new Data();
    private final PlayerModel playerModel = new PlayerModelImpl();
    private final Disposable events;
    private boolean loaded;
    private int lastFollowedId;
    private Disposable request;

    public MusicModelImpl(int ownerId) {
        this.ownerId = ownerId;
        // Subscribing here lets playlist events reach the model even before its first load;
        // release is the only place that ends this subscription, and nothing subscribes again
        // afterwards.
        events = MusicPlaylistEvent.events().subscribe(new MusicEventsConsumer(this));
    }

    static Data getData(MusicModelImpl model) {
        return model.data;
    }

    static int getLastFollowedId(MusicModelImpl model) {
        return model.lastFollowedId;
    }

    static void setLastFollowedId(MusicModelImpl model, int id) {
        model.lastFollowedId = id;
    }

    /**
     * The five notify methods differ only in name: each passes its notifier straight to
     * notifyListeners.
     */
    static void notifyCreated(MusicModelImpl model, ModelListener<MusicModelListener> notifier) {
        model.notifyListeners(notifier);
    }

    static void notifyFollowed(MusicModelImpl model, ModelListener<MusicModelListener> notifier) {
        model.notifyListeners(notifier);
    }

    static void notifyRemoved(MusicModelImpl model, ModelListener<MusicModelListener> notifier) {
        model.notifyListeners(notifier);
    }

    static void notifyUnfollowed(MusicModelImpl model, ModelListener<MusicModelListener> notifier) {
        model.notifyListeners(notifier);
    }

    static void notifyChanged(MusicModelImpl model, ModelListener<MusicModelListener> notifier) {
        model.notifyListeners(notifier);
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
        // Dropping a running request first keeps an older answer from overwriting a newer one.
        cancelLoad();
        // zip pairs the first answer of each request, so the lists change only when both succeed;
        // if either fails, neither list is touched and the error goes to MusicModelErrorSource.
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

    @Override
    public void release() {
        events.dispose();
        cancelLoad();
    }

    private void cancelLoad() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }
}
