/*
 * Takes the failure of MusicModelImpl's zipped load and passes it to the model's listeners as a
 * VKApiExecutionException through MusicModelErrorNotifier.
 */
package com.vk.music.model;

import com.vk.api.sdk.exceptions.VKApiExecutionException;

import org.json.JSONObject;

import io.reactivex.functions.Consumer;

/** The failure of a MusicModelImpl's load, told to its listeners. */
final class MusicModelErrorSource implements Consumer<Throwable> {
    final MusicModelImpl model;

    MusicModelErrorSource(MusicModelImpl model) {
        this.model = model;
    }

    @Override
    public void accept(Throwable e) {
        // A failure of either zipped request lands here; one that is not already an API error is
        // wrapped as NO_ANSWER under the name audio.get.
        VKApiExecutionException error = e instanceof VKApiExecutionException ? (VKApiExecutionException) e
                : new VKApiExecutionException(VKApiExecutionException.NO_ANSWER, "audio.get", String.valueOf(e.getMessage()), new JSONObject());
        model.notifyListeners(new MusicModelErrorNotifier(this, error));
    }
}
