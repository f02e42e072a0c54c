package com.vk.attachpicker.stickers;

import android.graphics.Canvas;

/** A sticker on an editor's canvas (StickersDrawingView), drawn centred in the canvas's bounds. */
public abstract class Sticker {
    public abstract void draw(Canvas canvas, int width, int height);
}
