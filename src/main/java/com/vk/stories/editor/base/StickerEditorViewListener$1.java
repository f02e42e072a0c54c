/*
 * A mapping step for a load stream. Each Bitmap it receives becomes a StickerPayload that carries
 * the bitmap and the emoji flag fixed when the step was built.
 */
package com.vk.stories.editor.base;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

/** A loaded picture as a still sticker's (or emoji's) payload. */
class StickerEditorViewListener$1 implements Function<Bitmap, StickerEditorViewListener.StickerPayload> {
    final StickerEditorViewListener listener;
    /**
     * Set once per step, so every bitmap of one stream gets the same flag.
     */
    final boolean emoji;

    StickerEditorViewListener$1(StickerEditorViewListener listener, boolean emoji) {
        this.listener = listener;
        this.emoji = emoji;
    }

    @Override
    public StickerEditorViewListener.StickerPayload apply(Bitmap bitmap) {
        return new StickerEditorViewListener.StickerPayload(bitmap, emoji);
    }
}
