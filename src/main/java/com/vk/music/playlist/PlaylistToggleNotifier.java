package com.vk.music.playlist;

import com.vk.dto.music.Playlist;

import java.util.ArrayList;

/** A playlist that the user stopped following leaves the user's list as a deleted one does. */
final class PlaylistToggleNotifier extends PlaylistRemovedNotifier {
    PlaylistToggleNotifier(ArrayList<Playlist> playlists, PlaylistEventsConsumer<?> parent, int position) {
        super(playlists, parent, position);
    }
}
