/*
 * Measures a two-picture collage, choosing from the mean aspect of both pictures. Above 1.2 they
 * are stacked at full width; otherwise they share one row. Only rectangles 0 and 1 and the collage
 * size are written, and the collage width is the full available width in both branches.
 */
package com.vk.im.ui.views.image_zhukov;

import android.graphics.Rect;
import android.view.View.MeasureSpec;

/** Two pictures: wide ones one over the other at the full width, others side by side at one height. */
public class StrategyFor2 implements Strategy {
    public static final Strategy instance = new StrategyFor2();

    /**
     * Scratch output for distributeWidths, reused on each call, so the shared instance holds state
     * while it measures.
     */
    private final float[] sizes = new float[2];

    private StrategyFor2() {}

    @Override
    public void measure(LayoutParams params, LayoutResult result) {
        final int wSize = MeasureSpec.getSize(params.widthMeasureSpec);
        final int hSize = MeasureSpec.getSize(params.heightMeasureSpec);
        final int spacing = params.spacing;
        if (params.items.size() != 2)
            throw new UnsupportedOperationException("Strategy supports only 2 items layout logic");
        final float aspect1 = Utils.getAspectRatio(params.items.get(0));
        final float aspect2 = Utils.getAspectRatio(params.items.get(1));

        // Aspects 2.0 and 1.0 have a mean of 1.5, so they are stacked; a mean below 0.8 (narrow)
        // takes the same row branch as square.
        if (Utils.isOrientation(Utils.getOrientation(params.items, 1.2f, 0.8f), Utils.ORIENTATION_WIDE)) {
            // [1 / 1]: each full width, each at most half of the height left
            final float maxHeight = (hSize - spacing) / 2f;
            // Each height follows its own aspect, so the two stacked pictures can differ in
            // height.
            final int height1 = (int) Utils.clamp(wSize / aspect1, params.minSize, maxHeight);
            final int height2 = (int) Utils.clamp(wSize / aspect2, params.minSize, maxHeight);
            result.rects.get(0).set(0, 0, wSize, height1);
            result.rects.get(1).set(0, height1 + spacing, wSize, height1 + spacing + height2);
            result.size.width = wSize;
            result.size.height = height1 + spacing + height2;
        } else {
            // [1 1]: the width shared by the aspects, one height that suits both
            Utils.distributeWidths(wSize - (float) spacing, params.minSize, aspect1, aspect2, sizes);
            final int width1 = (int) sizes[0];
            // Both pictures take the lower of their aspect heights, so neither grows taller than
            // its share of the width allows; in the example above both give about 198.
            final int height = (int) Utils.clamp(Math.min(sizes[0] / aspect1, sizes[1] / aspect2), params.minSize, hSize);
            Rect rect = result.rects.get(0);
            rect.set(0, 0, width1, height);
            rect = result.rects.get(1);
            // The second picture runs to the right edge, so the part cut off by truncating width1
            // goes to it and the row fills wSize exactly.
            rect.set(width1 + spacing, 0, wSize, height);
            result.size.width = wSize;
            result.size.height = height;
        }
    }
}
