/*
 * Reports a finished load to a music model listener through onDataLoaded, passing the parent
 * source's model and the API execution error it carries.
 */
package com.vk.music.model;

import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.music.engine.ModelListener;

class MusicModelErrorNotifier implements ModelListener<MusicModelListener> {
    final VKApiExecutionException error;
    final MusicModelErrorSource parent;

    MusicModelErrorNotifier(MusicModelErrorSource parent, VKApiExecutionException error) {
        this.parent = parent;
        this.error = error;
    }

    @Override
    public void perform(MusicModelListener listener) {
        listener.onDataLoaded(this.parent.model, this.error);
    }
}
