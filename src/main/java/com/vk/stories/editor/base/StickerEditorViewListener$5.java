/*
 * The error consumer of a sticker load. It drops the Throwable and passes only the dialog task and
 * the emoji flag to the listener through access$1300, so the cause never reaches it.
 */
package com.vk.stories.editor.base;

import io.reactivex.functions.Consumer;

/** A sticker that could not be loaded is reported. */
class StickerEditorViewListener$5 implements Consumer<Throwable> {
    final StickerEditorViewListener listener;
    final StickerEditorViewListener$DismissRunnable task;
    final boolean emoji;

    StickerEditorViewListener$5(StickerEditorViewListener listener, StickerEditorViewListener$DismissRunnable task, boolean emoji) {
        this.listener = listener;
        this.task = task;
        this.emoji = emoji;
    }

    @Override
    public void accept(Throwable error) {
        StickerEditorViewListener.access$1300(listener, task, emoji);
    }
}
