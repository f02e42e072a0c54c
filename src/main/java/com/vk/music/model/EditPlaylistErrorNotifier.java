/*
 * Delivers a playlist save error to an edit-playlist listener and picks the callback from the
 * parent's playlist id.
 */
package com.vk.music.model;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.music.engine.ModelListener;

class EditPlaylistErrorNotifier implements ModelListener<EditPlaylistListener> {
    final VKApiExecutionException error;
    final EditPlaylistModelImpl$2 parent;

    EditPlaylistErrorNotifier(EditPlaylistModelImpl$2 parent, VKApiExecutionException error) {
        this.parent = parent;
        this.error = error;
    }

    @Override
    public void perform(EditPlaylistListener listener) {
        // An id of 0 goes to onPlaylistCreated with a null second argument. Any other id goes to
        // onPlaylistEdited.
        if (this.parent.playlistId == 0) {
            listener.onPlaylistCreated(this.parent.model, null, this.error);
        } else {
            listener.onPlaylistEdited(this.parent.model, this.error);
        }
    }
}
