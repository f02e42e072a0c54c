/*
 * Starts the drawable as soon as it is constructed, then draws it at its intrinsic size, unscaled
 * and centred in the given width and height.
 */
package com.vk.attachpicker.stickers;

import android.graphics.Canvas;

import com.vk.medianative.MediaAnimationDrawable;

/** A GIF sticker, played by its MediaAnimationDrawable. */
public class GifSticker extends Sticker {
    private final MediaAnimationDrawable drawable;

    public GifSticker(MediaAnimationDrawable drawable) {
        this.drawable = drawable;
        drawable.start();
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        // With a 1080-wide canvas and a 200-wide GIF, left = (1080 - 200) / 2 = 440; a GIF wider
        // than the canvas gets a negative offset.
        int left = (width - drawable.getIntrinsicWidth()) / 2;
        int top = (height - drawable.getIntrinsicHeight()) / 2;
        drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
        drawable.draw(canvas);
    }
}
