package com.vk.attachpicker.stickers;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

/** An animated (Lottie) sticker, played in a loop. */
public class AnimationSticker extends Sticker {
    private final LottieDrawable drawable = new LottieDrawable();

    public AnimationSticker(LottieComposition composition) {
        drawable.setComposition(composition);
        drawable.setRepeatCount(LottieDrawable.INFINITE);
        drawable.playAnimation();
    }

    public LottieComposition getComposition() {
        return drawable.getComposition();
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
