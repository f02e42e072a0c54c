/*
 * Drives repeated playback of animated stickers on the drawing view. animateStickers walks the
 * drawing state's stickers, folds each animated one's duration into delay, and restarts or resets
 * it. stop then posts the view's animation runnable after delay milliseconds. pause negates delay
 * so that a later stop can restore it.
 */
package com.vk.attachpicker.stickers;

import java.util.ArrayList;
import java.util.Iterator;

public class StickerAnimator {
    final StickersDrawingView drawingView;
    /**
     * Milliseconds between runs, the shortest duration seen so far; it stays 0 until an animated
     * sticker is found.
     */
    private int delay;
    private boolean animating;

    public StickerAnimator(StickersDrawingView drawingView) {
        this.drawingView = drawingView;
        this.delay = 0;
        this.animating = false;
    }

    private void setDelay(int delay) {
        // A positive delay only ever goes down: a stored 800 with a new 500 becomes 500, while a
        // new 1200 leaves 800. A zero or paused negative delay is replaced outright.
        if (this.delay > 0) {
            delay = Math.min(this.delay, delay);
        }
        this.delay = delay;
        // animating follows the sign of the stored delay, so a zero duration clears it.
        boolean z = this.delay > 0;
        this.animating = z;
    }

    private void animateStickers(StickersDrawingState drawingState, boolean stop) {
        if (drawingState != null) {
            ArrayList<Sticker> stickers = (ArrayList<Sticker>) (ArrayList) drawingState.getStickers();
            Iterator it = stickers.iterator();
            while (it.hasNext()) {
                Sticker sticker = (Sticker) it.next();
                // Exact class check: subclasses of AnimationSticker are skipped.
                if (sticker.getClass() == AnimationSticker.class) {
                    AnimationSticker animatedSticker = (AnimationSticker) sticker;
                    // The loop runs again after the shortest animation.
                    setDelay(animatedSticker.getDuration());
                    if (stop) {
                        animatedSticker.restart();
                    } else {
                        animatedSticker.reset();
                    }
                }
            }
        }
    }

    private void scheduleAnimation() {
        // Nothing is posted while delay is zero or negative.
        if (this.delay > 0) {
            // Removing the pending runnable first keeps a single scheduled run, even when stop is
            // called repeatedly.
            this.drawingView.removeCallbacks(StickersDrawingView.getAnimationRunnable(this.drawingView));
            this.drawingView.postDelayed(StickersDrawingView.getAnimationRunnable(this.drawingView), this.delay);
        }
    }

    public void start(StickersDrawingState drawingState) {
        // Only prepares the stickers and the delay; no run is posted until stop.
        animateStickers(drawingState, false);
    }

    public boolean isAnimating() {
        return this.animating;
    }

    // A negative delay marks the scheduling as paused
    public void pause() {
        if (this.delay > 0) {
            this.delay = -this.delay;
        }
    }

    public void stop(StickersDrawingState drawingState) {
        animateStickers(drawingState, true);
        // Restores the magnitude before scheduling, so a paused -500 becomes 500.
        if (this.delay < 0) {
            this.delay = -this.delay;
        }
        scheduleAnimation();
    }

    public void stopCurrent() {
        // Uses the drawing view's current state; a null state skips the sticker walk but still
        // schedules with the existing delay.
        stop(StickersDrawingView.getDrawingState(this.drawingView));
    }
}
