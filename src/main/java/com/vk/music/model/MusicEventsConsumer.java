/*
 * Applies playlist events to a loaded music model's playlist list and notifies the model's
 * listeners of each change. It drops events whose playlist owner differs from the model's owner
 * id. Created events insert the playlist at the top. Follow events insert it only when the
 * original's id differs from the last one recorded. The playlist is then looked up in the list:
 * deletions remove it, unfollows notify with its position, and changes replace it.
 */
package com.vk.music.model;

import com.vk.music.engine.ModelListener;
import com.vk.music.engine.events.MusicPlaylistChangedEvent;
import com.vk.music.engine.events.MusicPlaylistCreatedEvent;
import com.vk.music.engine.events.MusicPlaylistDeletedEvent;
import com.vk.music.engine.events.MusicPlaylistEvent;
import com.vk.music.engine.events.MusicPlaylistFollowEvent;
import com.vk.music.playlist.PlaylistsExt;
import com.vk.music.playlist.UniversalPlaylistFilter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

class MusicEventsConsumer implements Consumer<MusicPlaylistEvent> {
    final MusicModelImpl model;

    MusicEventsConsumer(MusicModelImpl model) {
        this.model = model;
    }

    @Override
    public void accept(final MusicPlaylistEvent event) {
        // Nothing is applied before the model reports it is loaded.
        if (this.model.isLoaded()) {
            if (this.model.getOwnerId() == event.playlist.ownerId) {
                ArrayList currentModelPlaylists = MusicModelImpl.getData(this.model).playlists;
            } else {
                return;
            }
            // New playlists go to index 0, ahead of existing entries.
            if (event instanceof MusicPlaylistCreatedEvent) {
                MusicModelImpl.getData(this.model).playlists.add(0, event.playlist);
                MusicModelImpl.notifyCreated(this.model, new ModelListener<MusicModelListener>() {
                    @Override
                    public void perform(MusicModelListener listener) {
                        listener.onPlaylistAdded(MusicEventsConsumer.this.model, event.playlist);
                    }
                });
            } else if ((Object) event instanceof MusicPlaylistFollowEvent && ((MusicPlaylistFollowEvent) (Object) event).isFollowed()
                    && PlaylistsExt.getOriginal(event.playlist).id != MusicModelImpl.getLastFollowedId(this.model)) {
                // Records the original's id so a repeated follow event for the same playlist does
                // not insert it a second time.
                MusicModelImpl.setLastFollowedId(this.model, PlaylistsExt.getOriginal(event.playlist).id);
                MusicModelImpl.getData(this.model).playlists.add(0, event.playlist);
                MusicModelImpl.notifyFollowed(this.model, new MusicModelAddedNotifier(this, event));
            }
            // The lookup runs after any insert above, so a just-added playlist is found at 0. A
            // result of -1 means the playlist is not listed, and handling stops.
            int remoteIndex = UniversalPlaylistFilter.indexOf(event.playlist, MusicModelImpl.getData(this.model).playlists);
            if (remoteIndex == -1) {
                return;
            }
            if (event instanceof MusicPlaylistDeletedEvent) {
                MusicModelImpl.getData(this.model).playlists.remove(remoteIndex);
                MusicModelImpl.notifyRemoved(this.model, new MusicModelRemovedNotifier(this, event));
            } else if ((Object) event instanceof MusicPlaylistFollowEvent && !((MusicPlaylistFollowEvent) (Object) event).isFollowed()) {
                // The entry stays in the list here; only its index goes to the unfollow notifier.
                MusicModelImpl.notifyUnfollowed(this.model, new MusicModelToggleNotifier(this, remoteIndex));
            } else if ((Object) event instanceof MusicPlaylistChangedEvent) {
                // Replaces the entry in place, so the playlist keeps its position.
                MusicModelImpl.getData(this.model).playlists.set(remoteIndex, event.playlist);
                MusicModelImpl.notifyChanged(this.model, new MusicModelChangedNotifier(this, event));
            }
        }
    }
}
