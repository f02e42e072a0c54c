package com.vk.stickers.views;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;

public class VKStickerImageView extends VKStickerCachedImageView {
    // Translucent black overlay shown while the sticker is pressed.
    private static final ColorFilter PRESSED_COLOR_FILTER = new PorterDuffColorFilter(855638016, PorterDuff.Mode.SRC_ATOP);

    /**
     * getHierarchy may return null; the scale type is then simply not applied.
     */
    private void applyScaleType() {
        if (getHierarchy() != null) {
            getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    public VKStickerImageView(Context context) {
        super(context);
        applyScaleType();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Masking with ACTION_MASK drops the pointer index bits, so multi-touch events still compare
        // as plain actions.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        // Down applies the pressed overlay; anything but a move clears it.
        if (action == MotionEvent.ACTION_DOWN) {
            if (getHierarchy() != null) {
                getHierarchy().setActualImageColorFilter(PRESSED_COLOR_FILTER);
            }
        } else if (!(action == MotionEvent.ACTION_MOVE || getHierarchy() == null)) {
            getHierarchy().setActualImageColorFilter(null);
        }
        // The overlay only changes appearance; the event still reaches the base class, so click
        // handling keeps working.
        return super.onTouchEvent(motionEvent);
    }
}
