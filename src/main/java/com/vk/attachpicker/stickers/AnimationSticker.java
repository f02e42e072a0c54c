package com.vk.attachpicker.stickers;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

/** An animated (Lottie) sticker; its canvas's StickerAnimator plays it again from its start. */
public class AnimationSticker extends Sticker {
    private final LottieDrawable drawable = new LottieDrawable();

    public AnimationSticker(LottieComposition composition) {
        drawable.setComposition(composition);
        drawable.playAnimation();
    }

    public LottieComposition getComposition() {
        return drawable.getComposition();
    }

    /** The animation's length in ms. */
    public int getDuration() {
        return (int) drawable.getComposition().getDuration();
    }

    /** Plays the animation again from its start. */
    public void restart() {
        drawable.setProgress(0f);
        drawable.playAnimation();
    }

    /** Stops the animation on its first frame. */
    public void reset() {
        drawable.cancelAnimation();
        drawable.setProgress(0f);
    }

    @Override
    public void draw(Canvas canvas, int width, int height) {
        Rect bounds = drawable.getComposition().getBounds();
        int left = (width - bounds.width()) / 2;
        int top = (height - bounds.height()) / 2;
        drawable.setBounds(left, top, left + bounds.width(), top + bounds.height());
        drawable.draw(canvas);
    }
}
