package com.vk.attachpicker.stickers.text;

/** A text sticker's background: the colour behind the text (0: none). */
interface BackgroundStyle {
    int getBackgroundColor();
}
