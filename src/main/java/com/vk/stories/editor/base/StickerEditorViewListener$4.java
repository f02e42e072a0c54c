/*
 * The success consumer of a sticker load. Each payload goes to the listener through access$1200,
 * together with the dialog task and the id captured at construction.
 */
package com.vk.stories.editor.base;

import io.reactivex.functions.Consumer;

/** A loaded sticker goes onto the canvas. */
class StickerEditorViewListener$4 implements Consumer<StickerEditorViewListener.StickerPayload> {
    final StickerEditorViewListener listener;
    final StickerEditorViewListener$DismissRunnable task;
    /**
     * The chosen sticker's id, passed on unchanged.
     */
    final String id;

    StickerEditorViewListener$4(StickerEditorViewListener listener, StickerEditorViewListener$DismissRunnable task, String id) {
        this.listener = listener;
        this.task = task;
        this.id = id;
    }

    @Override
    public void accept(StickerEditorViewListener.StickerPayload payload) {
        StickerEditorViewListener.access$1200(listener, task, payload, id);
    }
}
