/*
 * Listener action that reports a finished load to a music model listener, passing the parent's
 * model and a null error.
 */
package com.vk.music.model;

import com.vk.music.engine.ModelListener;

class CatalogBlockUpdateNotifier implements ModelListener<MusicModelListener> {
    final MusicModelCatalogBlock$2 parent;

    CatalogBlockUpdateNotifier(MusicModelCatalogBlock$2 parent) {
        this.parent = parent;
    }

    @Override
    public void perform(MusicModelListener listener) {
        listener.onDataLoaded(this.parent.model, null);
    }
}
