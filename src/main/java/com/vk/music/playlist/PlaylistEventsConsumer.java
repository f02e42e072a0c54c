/*
 * Applies playlist events to a playlists model's list and notifies its listeners, with no owner or
 * loaded check. Followed and created playlists are inserted at the top. The playlist's position is
 * then looked up. Deletions and unfollows hand the list and position to notifiers, and changes
 * replace the entry before notifying. Every list step is skipped when the data container holds no
 * list.
 */
package com.vk.music.playlist;

import com.vk.music.engine.ModelListener;
import com.vk.music.engine.events.MusicPlaylistChangedEvent;
import com.vk.music.engine.events.MusicPlaylistCreatedEvent;
import com.vk.music.engine.events.MusicPlaylistDeletedEvent;
import com.vk.music.engine.events.MusicPlaylistEvent;
import com.vk.music.engine.events.MusicPlaylistFollowEvent;
import com.vk.music.model.PlaylistsModel;
import com.vk.music.model.PlaylistsModelListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

final class PlaylistEventsConsumer<T> implements Consumer<MusicPlaylistEvent> {
    final MusicPlaylistsModelImpl model;

    PlaylistEventsConsumer(MusicPlaylistsModelImpl model) {
        this.model = model;
    }

    @Override
    public final void accept(final MusicPlaylistEvent event) {
        ArrayList playlists;
        int position;
        // A follow event adds the playlist only when it is followed and the list is non-null. A
        // null list skips both the insert and the notification.
        if ((Object) event instanceof MusicPlaylistFollowEvent) {
            playlists = MusicPlaylistsModelImpl.getDataContainer(this.model).getPlaylists();
            if (playlists != null && ((MusicPlaylistFollowEvent) (Object) event).isFollowed()) {
                playlists.add(0, event.playlist);
                MusicPlaylistsModelImpl.notifyListeners(this.model, new ModelListener<PlaylistsModelListener>() {
                    @Override
                    public final void perform(PlaylistsModelListener listener) {
                        // Listeners receive the model, the added playlist and true.
                        listener.onPlaylistAdded((PlaylistsModel) (Object) PlaylistEventsConsumer.this.model, event.playlist, true);
                    }
                });
            }
        } else if (event instanceof MusicPlaylistCreatedEvent) {
            playlists = MusicPlaylistsModelImpl.getDataContainer(this.model).getPlaylists();
            if (playlists != null) {
                playlists.add(0, event.playlist);
                MusicPlaylistsModelImpl.notifyListeners(this.model, new PlaylistAddedNotifier(this, event));
            }
        }
        // The lookup uses this.model.getPlaylists() and runs after any insert above. A result of
        // -1 means no further step runs for this event.
        position = UniversalPlaylistFilter.indexOf(event.playlist, this.model.getPlaylists());
        if (position != -1) {
            if (event instanceof MusicPlaylistDeletedEvent) {
                playlists = MusicPlaylistsModelImpl.getDataContainer(this.model).getPlaylists();
                if (playlists != null) {
                    // This method does not remove the entry itself; the list and position go to
                    // PlaylistRemovedNotifier.
                    MusicPlaylistsModelImpl.notifyListeners(this.model, new PlaylistRemovedNotifier(playlists, this, position));
                }
            } else if ((Object) event instanceof MusicPlaylistFollowEvent) {
                if (!((MusicPlaylistFollowEvent) (Object) event).isFollowed()) {
                    playlists = MusicPlaylistsModelImpl.getDataContainer(this.model).getPlaylists();
                    if (playlists != null) {
                        // Only unfollows reach the toggle notifier, which gets the list and the
                        // position. A followed event does nothing further here.
                        MusicPlaylistsModelImpl.notifyListeners(this.model, new PlaylistToggleNotifier(playlists, this, position));
                    }
                }
            } else if ((Object) event instanceof MusicPlaylistChangedEvent) {
                playlists = MusicPlaylistsModelImpl.getDataContainer(this.model).getPlaylists();
                if (playlists != null) {
                    // Replaces the entry at the found position, then notifies listeners with that
                    // position and the event.
                    playlists.set(position, event.playlist);
                    MusicPlaylistsModelImpl.notifyListeners(this.model, new PlaylistChangedNotifier(this, position, event));
                }
            }
        }
    }
}
