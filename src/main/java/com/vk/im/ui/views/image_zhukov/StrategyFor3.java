/*
 * Computes the rectangles of a three-image collage inside AT_MOST width and height limits, writing
 * them into result.rects 0 to 2 and the overall size into result.size. One of two arrangements is
 * chosen: a first image spanning the full width above two images side by side, or a first image
 * spanning the full height beside two stacked images. Aspect ratios, orientation, clamping and the
 * split of the remaining length come from Utils. The sizes buffer is filled by a distribute call
 * and read right after it.
 */
package com.vk.im.ui.views.image_zhukov;

import android.graphics.Rect;
import android.view.View.MeasureSpec;

import java.util.List;

/**
 * Layout logic of 3 items collage
 */
public class StrategyFor3 implements Strategy {
    /**
     * The constructor is private, so every caller shares this one instance.
     */
    public static final Strategy instance = new StrategyFor3();

    /**
     * Scratch pair that Utils.distributeWidths or distributeHeights fills; each measure call
     * overwrites it before reading it.
     */
    private final float[] sizes = new float[2];

    private StrategyFor3() {}

    @Override
    public void measure(LayoutParams params, LayoutResult result) {
        final int aw = params.widthMeasureSpec;
        final int ah = params.heightMeasureSpec;

        final int wMode = MeasureSpec.getMode(params.widthMeasureSpec);
        final int wSize = MeasureSpec.getSize(params.widthMeasureSpec);
        final int hMode = MeasureSpec.getMode(params.heightMeasureSpec);
        final int hSize = MeasureSpec.getSize(params.heightMeasureSpec);
        final int availableWidth = params.availableWidth;
        final int availableHeight = params.availableHeight;
        final int spacing = params.spacing;
        final List<ZhukovItemSize> items = params.items;

        // The caller must also supply result.rects with at least three Rect objects, since indices
        // 0 to 2 are written in place.
        if (items.size() != 3)
            throw new UnsupportedOperationException("Strategy supports only 3 items layout logic");

        // Both specs must be AT_MOST, so wSize and hSize act as upper limits and the collage may
        // come out smaller in one direction.
        if ((wMode != MeasureSpec.AT_MOST) || (hMode != MeasureSpec.AT_MOST))
            throw new UnsupportedOperationException("Only 'AT_MOST' mode is supported for both width and height");

        // These two thresholds are passed only to Utils.getOrientation.
        final float aspect0to1 = 1.2f;
        final float aspect1to2 = 0.8f;

        final int orientation = Utils.getOrientation(items, aspect0to1, aspect1to2);
        final float aspect1 = Utils.getAspectRatio(items.get(0));
        final float aspect2 = Utils.getAspectRatio(items.get(1));
        final float aspect3 = Utils.getAspectRatio(items.get(2));

        final int IntType1 = 1; // 1x2_2
        final int IntType2 = 2; // 2_1x2
        final int IntLayoutType;

        // The first arrangement is taken when the orientation reads 1 or the first image is wider
        // than 1.7:1; the aspect is width over height, as the first branch computes height as
        // wSize / aspect1.
        if (Utils.isOrientation(orientation, 1) | (aspect1 > 1.7f)) {
            // [1x2_2] case
            IntLayoutType = IntType1;
        } else {
            // [2_1x2] case
            IntLayoutType = IntType2;
        }

        // [1x2_2]  or  [2_1x2]
        if (IntLayoutType == IntType1) {

            // Part1 - full width and proper height
            final float height_part1 = (int) Utils.clamp(wSize / aspect1, params.minSize, (hSize - spacing) * 0.618f);

            // Parts 2&3 scaled with proper ascpect
            Utils.distributeWidths(wSize - (float) spacing, params.minSize, aspect2, aspect3, sizes);
            // Both widths from splitting wSize minus one spacing are truncated to ints here.
            final int width_part2 = (int) sizes[0];
            final int width_part3 = (int) sizes[1];

            // Assign height by width part2&part3
            final float height_part2and3 = (int) Utils.clamp(Math.min(width_part2 / aspect2, width_part3 / aspect3), params.minSize, hSize - height_part1 - spacing);

            final int width = wSize;
            // Example: wSize 600, hSize 600, spacing 4, aspect1 2 gives height_part1 = clamp(300,
            // minSize, 596 × 0.618 ≈ 368) = 300; with a bottom row of 200 the height is 504.
            final int height = (int) (height_part1 + spacing + height_part2and3);

            Rect rect = result.rects.get(0);
            rect.left = 0;
            rect.top = 0;
            rect.right = rect.left + wSize;
            rect.bottom = rect.top + (int) height_part1;

            rect = result.rects.get(1);
            rect.left = 0;
            // The bottom row is aligned to the total height, so its top equals height_part1 +
            // spacing.
            rect.top = (int) (height - height_part2and3);
            rect.right = rect.left + width_part2;
            rect.bottom = rect.top + (int) height_part2and3;

            // Part3 takes the width left after part2 and the spacing
            final int width_part3i = wSize - spacing - width_part2;
            rect = result.rects.get(2);
            // left = wSize − width_part3i = width_part2 + spacing, so the third image ends exactly
            // at wSize even though both widths were truncated.
            rect.left = width - width_part3i;
            rect.top = (int) (height - height_part2and3);
            rect.right = rect.left + width_part3i;
            rect.bottom = rect.top + (int) height_part2and3;

            // Width is always the full wSize; only the height can be smaller than hSize.
            result.size.width = width;
            result.size.height = height;
        }

        // Mirror of the first arrangement: height is always hSize and the width may shrink.
        if (IntLayoutType == IntType2) {

            // Part1 - full height and proper width
            final float width_part1 = (int) Utils.clamp(hSize * aspect1, params.minSize, (wSize - spacing) * 0.618f);

            // Parts 2&3 scaled by proper height
            Utils.distributeHeights(hSize - (float) spacing, params.minSize, aspect2, aspect3, sizes);
            // Heights are kept as floats here and truncated only when the rectangles are placed.
            final float height_part2 = sizes[0];
            final float height_part3 = sizes[1];
            // The right column is as wide as the wider of the two widths its images' heights
            // imply, clamped to the width left after part 1 and the spacing; e.g. wSize 600,
            // spacing 4, width_part1 300 caps it at 296.
            final float width_part2and3 = (int) Utils.clamp(Math.max(height_part2 * aspect2, height_part3 * aspect3), params.minSize, wSize - width_part1 - spacing);

            final int width = (int) (width_part1 + spacing + width_part2and3);
            final int height = hSize;

            Rect rect = result.rects.get(0);
            rect.left = 0;
            rect.top = 0;
            rect.right = rect.left + (int) width_part1;
            rect.bottom = rect.top + hSize;

            final int height_part2i = (int) height_part2;
            rect = result.rects.get(1);
            // The column is right-aligned, so its left edge equals width_part1 + spacing.
            rect.left = width - (int) width_part2and3;
            rect.top = 0;
            rect.right = rect.left + (int) width_part2and3;
            rect.bottom = rect.top + height_part2i;

            final int height_part3i = (int) height_part3;
            rect = result.rects.get(2);
            rect.left = width - (int) width_part2and3;
            // The third image is bottom-aligned to hSize; the gap above it is what
            // distributeHeights leaves between the two heights.
            rect.top = hSize - height_part3i;
            rect.right = rect.left + (int) width_part2and3;
            rect.bottom = rect.top + height_part3i;

            result.size.width = width;
            result.size.height = height;
        }
    }
}
