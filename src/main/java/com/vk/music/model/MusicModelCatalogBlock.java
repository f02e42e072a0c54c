/*
 * Wraps one catalog section as a MusicModel. The constructor copies the section's tracks and
 * playlists so they show at once. load asks the server for the whole block by its id; on success
 * MusicModelCatalogBlock$2 has setBlock swap the lists' contents and then notifies the listeners,
 * while a failure reaches them as onDataLoaded with an error. The request handle is the only state
 * a load leaves behind, and release cancels it.
 */
package com.vk.music.model;

import com.vk.api.audio.AudioGetCatalogBlockById;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.dto.music.MusicTrack;
import com.vk.dto.music.Playlist;
import com.vk.dto.music.Section;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * One catalog block as a music model: it starts with the tracks and playlists the catalog showed, and load
 * fetches the whole block (audio.getCatalogBlockById); the listeners hear the update or the failure.
 */
public final class MusicModelCatalogBlock extends BaseMusicModel {
    private final String blockId;
    private final ArrayList<MusicTrack> tracks = new ArrayList<>();
    private final ArrayList<Playlist> playlists = new ArrayList<>();
    private final PlayerModel playerModel = new PlayerModelImpl();
    private boolean loaded;
    private Disposable request;

    public MusicModelCatalogBlock(Section block) {
        blockId = block.id;
        tracks.addAll(block.tracks);
        playlists.addAll(block.playlists);
    }

    /**
     * Refills the same two list objects, so anyone holding getTracks or getPlaylists sees the new
     * contents; clearing request first marks the load as finished.
     */
    void setBlock(Section block) {
        request = null;
        tracks.clear();
        tracks.addAll(block.tracks);
        playlists.clear();
        playlists.addAll(block.playlists);
        loaded = true;
    }

    /** A block belongs to no owner. */
    @Override
    public int getOwnerId() {
        return 0;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public List<MusicTrack> getTracks() {
        return tracks;
    }

    @Override
    public List<Playlist> getPlaylists() {
        return playlists;
    }

    @Override
    public PlayerModel getPlayerModel() {
        return playerModel;
    }

    @Override
    public void load() {
        // Cancels a load still in flight, so only the newest answer can replace the lists.
        release();
        request = new AudioGetCatalogBlockById(blockId).toUiObservable().subscribe(new MusicModelCatalogBlock$2(this), e -> {
            request = null;
            // Any other throwable is wrapped as a NO_ANSWER error carrying its message, so
            // listeners get a VKApiExecutionException on this path; a null message becomes the
            // text "null".
            VKApiExecutionException error = e instanceof VKApiExecutionException ? (VKApiExecutionException) e
                    : new VKApiExecutionException(VKApiExecutionException.NO_ANSWER, "audio.getCatalogBlockById", String.valueOf(e.getMessage()), new JSONObject());
            notifyListeners(listener -> listener.onDataLoaded(this, error));
        });
    }

    @Override
    public void release() {
        if (request != null) {
            request.dispose();
            request = null;
        }
    }
}
