/*
 * Holds the model and the playlist id. accept turns any Throwable into a VKApiExecutionException,
 * wrapping non-API errors with code NO_ANSWER and the message, then hands it to the model's
 * listeners.
 */
package com.vk.music.model;

import com.vk.api.sdk.exceptions.VKApiExecutionException;

import org.json.JSONObject;

import io.reactivex.functions.Consumer;

/** The failure of EditPlaylistModelImpl's save: the listeners hear it through EditPlaylistErrorNotifier. */
class EditPlaylistModelImpl$2 implements Consumer<Throwable> {
    final EditPlaylistModelImpl model;
    final int playlistId;

    EditPlaylistModelImpl$2(EditPlaylistModelImpl model, int playlistId) {
        this.model = model;
        this.playlistId = playlistId;
    }

    @Override
    public void accept(Throwable e) {
        // String.valueOf turns a null message into the text "null" rather than passing null on.
        VKApiExecutionException error = e instanceof VKApiExecutionException ? (VKApiExecutionException) e
                : new VKApiExecutionException(VKApiExecutionException.NO_ANSWER, "audio.editPlaylist", String.valueOf(e.getMessage()), new JSONObject());
        model.notifyListeners(new EditPlaylistErrorNotifier(this, error));
    }
}
