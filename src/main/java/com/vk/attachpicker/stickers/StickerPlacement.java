package com.vk.attachpicker.stickers;

import android.graphics.Rect;
import android.view.Gravity;

import com.vk.core.util.RtlHelper;

/**
 * Positions a fixed-size sticker in a container using Gravity, then shifts it inward by per-edge
 * offsets.
 */
public class StickerPlacement {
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
        // 80 is Gravity.BOTTOM and 48 is TOP. A bottom offset moves the bounds up.
        if ((this.gravity & 80) == 80) {
            bounds.offset(0, -this.bottomOffset);
        }
        if ((this.gravity & 48) == 48) {
            bounds.offset(0, this.topOffset);
        }
        // START (8388611) contains LEFT's bits (3), so START is tested first; otherwise start
        // gravity would take the LEFT branch.
        if ((this.gravity & 8388611) == 8388611) {
            if (RtlHelper.isLtr()) {
                bounds.offset(this.startOffset, 0);
            } else {
                bounds.offset(-this.startOffset, 0);
            }
        } else if ((this.gravity & 3) == 3) {
            bounds.offset(this.startOffset, 0);
        }
        // END (8388613) likewise contains RIGHT's bits (5), so it is tested before RIGHT.
        if ((this.gravity & 8388613) == 8388613) {
            if (RtlHelper.isRtl()) {
                bounds.offset(this.endOffset, 0);
            } else {
                bounds.offset(-this.endOffset, 0);
            }
        } else if ((this.gravity & 5) == 5) {
            bounds.offset(-this.endOffset, 0);
        }
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void layout(Rect containerBounds, Rect outBounds) {
        // Gravity.apply fills outBounds first; the offsets are applied after that.
        Gravity.apply(this.gravity, this.width, this.height, containerBounds, outBounds);
        applyOffsets(outBounds);
    }
}
