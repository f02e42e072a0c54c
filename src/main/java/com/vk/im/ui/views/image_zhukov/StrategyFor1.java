/*
 * Measures a one-picture collage. It starts at the full width and derives the height from the
 * aspect; when that height is over the limit, it fits to the height instead. Both sides are then
 * clamped between minSize and the limits, and stored as rectangle 0 and the collage size.
 */
package com.vk.im.ui.views.image_zhukov;

import android.graphics.Rect;
import android.view.View.MeasureSpec;

/** One picture: as wide as allowed at its aspect, lower when that is too high, never below the smallest side. */
public class StrategyFor1 implements Strategy {
    /**
     * One shared instance; measure keeps no state between calls.
     */
    public static final Strategy instance = new StrategyFor1();

    private StrategyFor1() {}

    @Override
    public void measure(LayoutParams params, LayoutResult result) {
        final int wSize = MeasureSpec.getSize(params.widthMeasureSpec);
        final int hSize = MeasureSpec.getSize(params.heightMeasureSpec);
        // Any other count throws, so the caller must pick the strategy by count.
        if (params.items.size() != 1)
            throw new UnsupportedOperationException("Strategy supports only 1 item layout logic");
        final float aspect = Utils.getAspectRatio(params.items.get(0));
        float width = wSize;
        float height = wSize / aspect;
        // Width 600, height limit 400, aspect 1: the height of 600 is over 400, so the picture
        // becomes 400 by 400.
        if (height > hSize) {
            height = hSize;
            width = hSize * aspect;
        }
        final int w = (int) Utils.clamp(width, params.minSize, wSize);
        // The clamps can bend the aspect: a 10:1 picture at width 300 would be 30 high, and is
        // raised to minSize.
        final int h = (int) Utils.clamp(height, params.minSize, hSize);
        Rect rect = result.rects.get(0);
        rect.set(0, 0, w, h);
        result.size.width = w;
        result.size.height = h;
    }
}
