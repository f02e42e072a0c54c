package com.vk.attachpicker.stickers;

/** Hears the editor's sticker panel: a sticker or an emoji chosen, or the panel closed. */
public interface EditorStickerView$Listener {
    void onClose();

    void onStickerChosen(EditorStickerView$StickerItem sticker);

    void onEmojiChosen(String emoji);

    void onEmojiChosenWithId(String emoji, int pack);
}
