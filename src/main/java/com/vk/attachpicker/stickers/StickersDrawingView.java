package com.vk.attachpicker.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.List;

/**
 * The editors' canvas of stickers, over the photo or video: it draws its stickers in the order
 * they were added, and its StickerAnimator plays the animated ones together, from their start
 * again each time the shortest of them ends. The video editor's content has none
 * (BaseCameraEditorView.getContentDrawingView).
 */
public class StickersDrawingView extends View {
    private final StickersDrawingState drawingState = new StickersDrawingState();
    private final StickerAnimator animator = new StickerAnimator(this);
    private final Runnable animationRunnable = () -> {
        animator.stopCurrent();
        invalidate();
    };

    public StickersDrawingView(Context context) {
        super(context);
    }

    static Runnable getAnimationRunnable(StickersDrawingView view) {
        return view.animationRunnable;
    }

    static StickersDrawingState getDrawingState(StickersDrawingView view) {
        return view.drawingState;
    }

    public void addSticker(Sticker sticker) {
        drawingState.getStickers().add(sticker);
        if (sticker instanceof AnimationSticker) {
            animator.stopCurrent();
        }
        invalidate();
    }

    public List<Sticker> getStickers() {
        return drawingState.getStickers();
    }

    public StickerAnimator getAnimator() {
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : drawingState.getStickers()) {
            sticker.draw(canvas, getWidth(), getHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.pause();
        removeCallbacks(animationRunnable);
        super.onDetachedFromWindow();
    }
}
