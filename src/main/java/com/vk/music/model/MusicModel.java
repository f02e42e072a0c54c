package com.vk.music.model;

import com.vk.dto.music.MusicTrack;
import com.vk.dto.music.Playlist;
import com.vk.music.engine.ActiveModel;

import java.util.List;

/** An owner's music: their tracks and playlists, loaded from the server. */
public interface MusicModel extends ActiveModel {
    int getOwnerId();

    boolean isLoaded();

    List<MusicTrack> getTracks();

    List<Playlist> getPlaylists();

    PlayerModel getPlayerModel();

    void load();

    void addListener(MusicModelListener listener);

    void removeListener(MusicModelListener listener);
}
