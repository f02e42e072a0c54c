/*
 * A mapping step for an animated load. Each LottieComposition it receives becomes a StickerPayload
 * built from the composition alone, with no emoji flag, unlike the bitmap step.
 */
package com.vk.stories.editor.base;

import com.airbnb.lottie.LottieComposition;

import io.reactivex.functions.Function;

/** A loaded animation as an animated sticker's payload. */
class StickerEditorViewListener$2 implements Function<LottieComposition, StickerEditorViewListener.StickerPayload> {
    final StickerEditorViewListener listener;

    StickerEditorViewListener$2(StickerEditorViewListener listener) {
        this.listener = listener;
    }

    @Override
    public StickerEditorViewListener.StickerPayload apply(LottieComposition composition) {
        return new StickerEditorViewListener.StickerPayload(composition);
    }
}
