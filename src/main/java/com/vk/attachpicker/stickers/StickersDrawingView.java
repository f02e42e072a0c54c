package com.vk.attachpicker.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * The editors' canvas of stickers, over the photo or video: it draws its stickers in the order
 * they were added, and its StickerAnimator plays the animated ones together, from their start
 * again each time the shortest of them ends. The video editor's content has none
 * (BaseCameraEditorView.getContentDrawingView). While touch is on, a finger moves the top sticker
 * under it; the listener hears the move start and end.
 */
public class StickersDrawingView extends View {
    /** Hears a sticker's move and a drawing on the canvas's photo. */
    public interface StickerListener {
        void onStickerMoveStart();

        void onShowOverlay();

        void onHideOverlay();

        void onInteractionEnd();

        void onDrawingStart();
    }

    private final StickersDrawingState drawingState = new StickersDrawingState();
    private final StickerAnimator animator = new StickerAnimator(this);
    private final Runnable animationRunnable = () -> {
        animator.stopCurrent();
        invalidate();
    };
    private StickerListener listener;
    private boolean touchEnabled = true;
    private Sticker moving;
    private float lastX;
    private float lastY;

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

    /** A copy of the stickers, to read while the canvas changes. */
    public StickersDrawingState getDrawingStateCopy() {
        return drawingState.copy();
    }

    public StickerAnimator getAnimator() {
        return animator;
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            moving = null;
            List<Sticker> stickers = getStickers();
            for (int i = stickers.size() - 1; touchEnabled && i >= 0 && moving == null; i--) {
                if (stickers.get(i).contains(event.getX(), event.getY(), getWidth(), getHeight())) {
                    moving = stickers.get(i);
                }
            }
            if (moving != null && listener != null) {
                listener.onStickerMoveStart();
                listener.onShowOverlay();
            }
        } else if (moving != null) {
            moving.moveBy(event.getX() - lastX, event.getY() - lastY);
            invalidate();
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                moving = null;
                if (listener != null) {
                    listener.onHideOverlay();
                    listener.onInteractionEnd();
                }
                return true;
            }
        }
        lastX = event.getX();
        lastY = event.getY();
        return moving != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : drawingState.getStickers()) {
            sticker.drawMoved(canvas, getWidth(), getHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.pause();
        removeCallbacks(animationRunnable);
        super.onDetachedFromWindow();
    }
}
