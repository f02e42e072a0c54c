package com.vk.attachpicker.stickers;

import java.util.ArrayList;

/** The stickers of a canvas, in the order they were added. */
public class StickersDrawingState {
    private final ArrayList<Sticker> stickers = new ArrayList<>();

    public ArrayList<Sticker> getStickers() {
        return stickers;
    }

    public StickersDrawingState copy() {
        StickersDrawingState copy = new StickersDrawingState();
        copy.stickers.addAll(stickers);
        return copy;
    }
}
