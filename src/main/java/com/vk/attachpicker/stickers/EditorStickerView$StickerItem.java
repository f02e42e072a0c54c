package com.vk.attachpicker.stickers;

/** A sticker as the panel hands it on: its id, its image and its animation (null when still). */
public class EditorStickerView$StickerItem {
    public final int stickerId;
    public final String imageUrl;
    public final String animationUrl;

    public EditorStickerView$StickerItem(int stickerId, String imageUrl, String animationUrl) {
        this.stickerId = stickerId;
        this.imageUrl = imageUrl;
        this.animationUrl = animationUrl;
    }

    /** The key that the canvas keeps the sticker under. */
    public String getKey() {
        return String.valueOf(stickerId);
    }
}
