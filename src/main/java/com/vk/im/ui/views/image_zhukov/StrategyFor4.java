/*
 * Computes the rectangles of a four-image collage inside AT_MOST limits, filling result.rects 0 to
 * 3 and result.size. Either a first image spans the full width above a row of three, or it spans
 * the full height beside a column of three. The row or column thickness is chosen so the three
 * images, at their own aspects, exactly fill the available length; if raising each to minSize
 * makes them overflow, the length is split into equal thirds. The outer two are placed first and
 * the middle one then fills the space between them.
 */
package com.vk.im.ui.views.image_zhukov;

import android.graphics.Rect;
import android.view.View.MeasureSpec;

import java.util.List;

/**
 * Layout logic of 4 items collage
 */
public class StrategyFor4 implements Strategy {
    /**
     * The constructor is private, so every caller shares this single instance.
     */
    public static final Strategy instance = new StrategyFor4();

    private StrategyFor4() {}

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

        // The caller must also supply result.rects with at least four Rect objects, since indices
        // 0 to 3 are written in place.
        if (items.size() != 4)
            throw new UnsupportedOperationException("Strategy supports only 4 items layout logic");

        // wSize and hSize act as upper limits because only AT_MOST is accepted.
        if ((wMode != MeasureSpec.AT_MOST) || (hMode != MeasureSpec.AT_MOST))
            throw new UnsupportedOperationException("Only 'AT_MOST' mode is supported for both width and height");

        final float aspect0to1 = 1.2f;
        final float aspect1to2 = 0.8f;

        final int orientation = Utils.getOrientation(items, aspect0to1, aspect1to2);
        final float aspect1 = Utils.getAspectRatio(items.get(0));
        final float aspect2 = Utils.getAspectRatio(items.get(1));
        final float aspect3 = Utils.getAspectRatio(items.get(2));
        final float aspect4 = Utils.getAspectRatio(items.get(3));

        final int IntType1 = 1; // 1_3x1
        final int IntType2 = 2; // 1x3_1
        final int IntLayoutType;

        // Same rule as the three-item layout: the first arrangement is chosen for orientation 1 or
        // a first image wider than 1.7:1.
        if (Utils.isOrientation(orientation, 1) | (aspect1 > 1.7f)) {
            // [1_3x1] case
            IntLayoutType = IntType1;
        } else {
            // [1x3_1] case
            IntLayoutType = IntType2;
        }

        // [1_3x1] or [1x3_1]
        if (IntLayoutType == IntType1) {
            // height
            final float height_part1 = (int) Utils.clamp(wSize / aspect1, params.minSize, (hSize - spacing) * 0.618f);
            // The top image spans the full width; its height is wSize / aspect1, clamped between
            // minSize and 0.618 × (hSize − spacing), then truncated.
            Rect rect = result.rects.get(0);
            rect.left = 0;
            rect.top = 0;
            rect.right = rect.left + wSize;
            rect.bottom = rect.top + (int) height_part1;



            // half_spacing holds the full spacing value, so the row reserves two full gaps.
            final float half_spacing = spacing;

            // width
            final float width_to_distribute = wSize - 2 * half_spacing;

            // 3parts
            final float height_to_distribute = hSize - height_part1 - spacing;
            // Dividing the width by the sum of aspects makes the three widths (height × aspect)
            // add up to it; e.g. wSize 600, spacing 4 gives 592, and aspects 1, 1, 2 give 148, so
            // the widths are 148, 148 and 296.
            final float ideal_height_part_2 = width_to_distribute / (aspect2 + aspect3 + aspect4);
            // The height is truncated and kept between minSize and the height left below the top
            // image and one spacing.
            final float height_part2 = (int) Utils.clamp(ideal_height_part_2, params.minSize, height_to_distribute);

            // Each width is raised to at least minSize, so their sum can exceed wSize.
            final float width_part2 = (int) Math.max(params.minSize, height_part2 * aspect2);
            final float width_part3 = (int) Math.max(params.minSize, height_part2 * aspect3);
            final float width_part4 = (int) Math.max(params.minSize, height_part2 * aspect4);

            final float min_requirement = width_part2 + width_part3 + width_part4 + 2 * half_spacing;

            float width_part2i;
            float width_part3i;
            float width_part4i;
            // If the widened row no longer fits, each item gets one third of width_to_distribute
            // instead, e.g. 592 / 3 ≈ 197.3.
            if (min_requirement > wSize) {
                width_part2i = width_to_distribute / 3;
                width_part3i = width_to_distribute / 3;
                width_part4i = width_to_distribute / 3;
            } else {
                width_part2i = width_part2;
                width_part3i = width_part3;
                width_part4i = width_part4;
            }



            final int width = wSize;
            // The total height is the top image, one spacing and the row.
            final int height = (int) (height_part1 + spacing + height_part2);

            // far left
            rect = result.rects.get(1);
            rect.left = 0;
            rect.top = (int) (height - height_part2);
            // The leftmost row item starts at x 0.
            rect.right = rect.left + (int) width_part2i;
            rect.bottom = rect.top + (int) height_part2;

            // far right
            rect = result.rects.get(3);
            // The rightmost item is right-aligned to wSize.
            rect.left = wSize - (int) (width_part4i);
            rect.top = (int) (height - height_part2);
            rect.right = rect.left + (int) width_part4i;
            rect.bottom = rect.top + (int) height_part2;

            // middle
            rect = result.rects.get(2);
            // The middle item spans from one spacing after the left item to one spacing before the
            // right one; in the example above it runs from 152 to 300, 148 wide.
            rect.left = result.rects.get(1).right + spacing;
            rect.top = (int) (height - height_part2);
            rect.right = result.rects.get(3).left - spacing;
            rect.bottom = rect.top + (int) height_part2;

            // size
            result.size.width = width;
            result.size.height = height;
        }

        // Mirror arrangement: the first image is on the left at full height, with a column of
        // three on the right.
        if (IntLayoutType == IntType2) {
            // width
            final float width_part1 = (int) Utils.clamp(hSize * aspect1, params.minSize, (wSize - spacing) * 0.618f);
            final float half_spacing = spacing;

            // Width left for the right column after the first image and one spacing.
            final float width_to_distribute = wSize - width_part1 - spacing;

            // 3parts
            final float height_to_distribute = hSize - 2 * half_spacing;
            // height_part2 here is the column width; dividing by the sum of inverse aspects makes
            // the heights (width / aspect) add up to height_to_distribute, e.g. 592 with aspects
            // 1, 1, 0.5 gives a width of 148 and heights 148, 148, 296.
            final float ideal_height_part_2 = height_to_distribute / (1.0f / aspect2 + 1.0f / aspect3 + 1.0f / aspect4);
            // The column width is truncated and kept between minSize and the width left after the
            // first image.
            final float height_part2 = (int) Utils.clamp(ideal_height_part_2, params.minSize, width_to_distribute);

            // Each of the three heights is derived from the column width and raised to at least
            // minSize.
            final float height_part3 = (int) Math.max(params.minSize, height_part2 / aspect2);
            final float height_part4 = (int) Math.max(params.minSize, height_part2 / aspect3);
            final float height_part5 = (int) Math.max(params.minSize, height_part2 / aspect4);

            final float min_requirement = height_part3 + height_part4 + height_part5 + 2 * half_spacing;

            float height_part2i;
            float height_part3i;
            float height_part4i;
            // If the column overflows hSize, each item gets an equal third of the height left
            // after two spacings.
            if (min_requirement > hSize) {
                height_part2i = height_to_distribute / 3;
                height_part3i = height_to_distribute / 3;
                height_part4i = height_to_distribute / 3;
            } else {
                height_part2i = height_part3;
                height_part3i = height_part4;
                height_part4i = height_part5;
            }



            // The total width is the first image, one spacing and the column width.
            final int width = (int) (width_part1 + spacing + height_part2);
            final int height = hSize;

            Rect rect;

            // far left
            rect = result.rects.get(0);
            rect.left = 0;
            rect.top = 0;
            rect.right = rect.left + (int) width_part1;
            rect.bottom = rect.top + hSize;

            // top right
            rect = result.rects.get(1);
            // The column is right-aligned, so it starts at width_part1 + spacing.
            rect.left = width - (int) height_part2;
            rect.top = 0;
            rect.right = rect.left + (int) height_part2;
            rect.bottom = rect.top + (int) height_part2i;

            // bottom right
            rect = result.rects.get(3);
            rect.left = width - (int) height_part2;
            // The bottom item is bottom-aligned to hSize.
            rect.top = hSize - (int) height_part4i;
            rect.right = rect.left + (int) height_part2;
            rect.bottom = rect.top + (int) height_part4i;

            rect = result.rects.get(2);
            rect.left = width - (int) height_part2;
            // The middle item fills the height between the top and bottom items minus a spacing on
            // each side, so it must be placed after them.
            rect.top = result.rects.get(1).bottom + spacing;
            rect.right = rect.left + (int) height_part2;
            rect.bottom = result.rects.get(3).top - spacing;

            // size
            result.size.width = width;
            // Height is always the full hSize; only the width can be smaller than wSize.
            result.size.height = height;
        }


    }
}
