package com.vk.attachpicker.stickers;

/** Hears a tap on a sticker of a grid (`StickerHolder`): the sticker's id and its position. */
interface StickerClickListener {
    void onStickerClick(String stickerId, int position);
}
