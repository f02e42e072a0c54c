package com.vk.attachpicker.stickers.text;

/** What a text sticker draws behind its text. */
final class TextBackgroundInfo {
    enum Outline {
        /** Nothing behind the text. */
        NONE,
        /** A rounded box of the background colour around the text, of the font's corner radius. */
        BOX
    }

    private TextBackgroundInfo() {
    }
}
