package com.vk.attachpicker.stickers;

import android.graphics.Canvas;

/**
 * A sticker on an editor's canvas (StickersDrawingView), drawn centred in the canvas's bounds and
 * then moved by where a finger dragged it.
 */
public abstract class Sticker {
    private float offsetX;
    private float offsetY;

    public abstract void draw(Canvas canvas, int width, int height);

    /** The sticker's size on a canvas of that size; by default the whole canvas. */
    public int[] getSize(int width, int height) {
        return new int[]{width, height};
    }

    public void moveBy(float dx, float dy) {
        offsetX += dx;
        offsetY += dy;
    }

    public boolean contains(float x, float y, int width, int height) {
        int[] size = getSize(width, height);
        return Math.abs(x - offsetX - width / 2f) <= size[0] / 2f && Math.abs(y - offsetY - height / 2f) <= size[1] / 2f;
    }

    /** Draws the sticker where it was moved to. */
    public void drawMoved(Canvas canvas, int width, int height) {
        canvas.save();
        canvas.translate(offsetX, offsetY);
        draw(canvas, width, height);
        canvas.restore();
    }
}
