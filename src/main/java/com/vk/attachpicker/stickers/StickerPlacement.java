/*
 * Computes where a fixed-size sticker sits inside a container. Android's Gravity.apply first
 * places a box of width by height against the gravity edges. applyOffsets then pushes that box
 * inward from each edge it is anchored to. Vertical offsets follow TOP and BOTTOM; horizontal ones
 * follow START and END with the layout direction, or LEFT and RIGHT directly.
 */
package com.vk.attachpicker.stickers;

import android.graphics.Rect;
import android.view.Gravity;

import com.vk.core.util.RtlHelper;

public class StickerPlacement {
    /**
     * Android Gravity flags; a combined value can carry both a vertical part and a horizontal
     * part.
     */
    final int gravity;
    final int height;
    private int startOffset;
    private int topOffset;
    final int width;
    private int endOffset;
    private int bottomOffset;

    public StickerPlacement(int gravity, int width, int height) {
        this.gravity = gravity;
        this.width = width;
        this.height = height;
    }

    private void applyOffsets(Rect bounds) {
        // A bottom offset moves the bounds up.
        if ((this.gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            bounds.offset(0, -this.bottomOffset);
        }
        // FILL_VERTICAL contains both the TOP and BOTTOM bits, so both offsets apply;
        // CENTER_VERTICAL matches neither.
        if ((this.gravity & Gravity.TOP) == Gravity.TOP) {
            bounds.offset(0, this.topOffset);
        }
        // START contains LEFT's bits, so START is tested first; otherwise start
        // gravity would take the LEFT branch.
        if ((this.gravity & Gravity.START) == Gravity.START) {
            // In left-to-right layouts start is the left edge, so a positive offset moves the box
            // right; in right-to-left layouts start is the right edge, so it moves left.
            if (RtlHelper.isLtr()) {
                bounds.offset(this.startOffset, 0);
            } else {
                bounds.offset(-this.startOffset, 0);
            }
        } else if ((this.gravity & Gravity.LEFT) == Gravity.LEFT) {
            bounds.offset(this.startOffset, 0);
        }
        // END likewise contains RIGHT's bits, so it is tested before RIGHT.
        if ((this.gravity & Gravity.END) == Gravity.END) {
            // Mirrors the start case: end is the right edge in LTR, so the box moves left, and the
            // left edge in RTL, so it moves right.
            if (RtlHelper.isRtl()) {
                bounds.offset(this.endOffset, 0);
            } else {
                bounds.offset(-this.endOffset, 0);
            }
        } else if ((this.gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            bounds.offset(-this.endOffset, 0);
        }
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    /**
     * outBounds is overwritten with the placed box. Example: BOTTOM gravity, a 100-high sticker in
     * a container spanning y 0 to 1000, and bottomOffset 40 give y 900 to 1000, then 860 to 960.
     */
    public void layout(Rect containerBounds, Rect outBounds) {
        Gravity.apply(this.gravity, this.width, this.height, containerBounds, outBounds);
        applyOffsets(outBounds);
    }
}
