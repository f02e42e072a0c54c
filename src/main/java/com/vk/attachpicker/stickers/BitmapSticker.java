package com.vk.attachpicker.stickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** A still sticker: its bitmap fitted into a square of the given size; id names its source. */
public class BitmapSticker extends Sticker {
    private final Bitmap bitmap;
    private final int maxSize;
    private final String id;

    public BitmapSticker(Bitmap bitmap, int maxSize, String id) {
        this.bitmap = bitmap;
        this.maxSize = maxSize;
        this.id = id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getId() {
        return id;
    }

    /** The bitmap's size fitted into maxSize, keeping its proportions. */
    public int[] getSize() {
        float scale = Math.min((float) maxSize / bitmap.getWidth(), (float) maxSize / bitmap.getHeight());
        return new int[]{Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale)};
    }

    @Override
    public int[] getSize(int width, int height) {
        return getSize();
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        if (bitmap == null) {
            return;
        }
        int[] size = getSize();
        int left = (width - size[0]) / 2;
        int top = (height - size[1]) / 2;
        canvas.drawBitmap(bitmap, null, new Rect(left, top, left + size[0], top + size[1]), null);
    }
}
