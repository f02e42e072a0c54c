package com.vk.music.playlist;

import com.vk.dto.music.Playlist;
import com.vk.music.engine.ModelListener;
import com.vk.music.model.PlaylistsModelListener;

import java.util.ArrayList;

/** Takes the deleted playlist out of the list (once, whatever the number of listeners) and tells each listener its position. */
class PlaylistRemovedNotifier implements ModelListener<PlaylistsModelListener> {
    private final ArrayList<Playlist> playlists;
    private final PlaylistEventsConsumer<?> parent;
    private final int position;
    private boolean removed;

    PlaylistRemovedNotifier(ArrayList<Playlist> playlists, PlaylistEventsConsumer<?> parent, int position) {
        this.playlists = playlists;
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void perform(PlaylistsModelListener listener) {
        if (!removed) {
            playlists.remove(position);
            removed = true;
        }
        listener.onPlaylistRemoved(parent.model, position);
    }
}
