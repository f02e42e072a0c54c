package com.vk.stories.editor.base;

/** What a chosen sticker is loaded as. */
enum StickerEditorViewListener$Type {
    EMOJI, STICKER, LOTTIE, GIF
}
