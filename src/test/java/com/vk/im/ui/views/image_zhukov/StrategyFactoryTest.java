/*
 * Collages are laid out by taking a strategy from StrategyFactory for the photo count and
 * measuring fixed photo sizes. The limits are at-most width and height specs, with 4 pixels of
 * spacing and a 40 pixel minimum side. One shared check applies to every layout: the collage fits
 * the limits, and each rectangle lies inside it, is at least 40 by 40 and meets none placed before
 * it. Two further tests pin down the placement for particular shapes.
 */
package com.vk.im.ui.views.image_zhukov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Photo collages of 1 to 10 photos: every photo inside the collage, none overlapping, the collage within the size limits. */
@RunWith(RobolectricTestRunner.class)
public class StrategyFactoryTest {
    /**
     * Five shapes: 16:9 wide, 9:16 tall, square, very wide, and 1:2 tall.
     */
    private static final int[][] SIZES = {{1600, 900}, {900, 1600}, {1000, 1000}, {2000, 700}, {700, 1400}};

    /**
     * Photos are given as indexes into SIZES, and the strategy is chosen by how many indexes are
     * passed.
     */
    private static LayoutResult measure(int width, int height, int... sizeIndexes) {
        LayoutParams params = new LayoutParams();
        // AT_MOST lets the collage come out smaller than the limits, which the checks allow.
        params.widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        params.heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        params.spacing = 4;
        params.minSize = 40;
        for (int i : sizeIndexes) {
            params.items.add(new ZhukovItemSize(SIZES[i][0], SIZES[i][1]));
        }
        LayoutResult result = new LayoutResult();
        StrategyFactory.forItemCount(sizeIndexes.length).measure(params, result);
        return result;
    }

    private static void assertLaidOut(LayoutResult result, int count, int width, int height) {
        String at = count + " photos";
        assertTrue(at, result.size.width <= width && result.size.height <= height);
        for (int i = 0; i < count; i++) {
            Rect rect = result.rects.get(i);
            // Rectangles are checked against the collage's own measured size, not against the
            // limits.
            assertTrue(at + " " + rect, rect.left >= 0 && rect.top >= 0 && rect.right <= result.size.width && rect.bottom <= result.size.height);
            assertTrue(at + " " + rect, rect.width() >= 40 && rect.height() >= 40);
            for (int j = 0; j < i; j++) {
                // Rect.intersects does not count rectangles that only share an edge, so this check
                // alone does not demand spacing.
                assertFalse(at + " " + rect + " " + result.rects.get(j), Rect.intersects(rect, result.rects.get(j)));
            }
        }
    }

    @Test
    public void collagesOfOneToTenPhotosOfMixedShapesStayWithinTheLimits() {
        for (int count = 1; count <= 10; count++) {
            // Each shift starts the sequence at a different shape, so every count runs five times
            // in different orders. For example, count 3 with shift 4 uses indexes 4, 0, 1, and
            // past five photos the shapes repeat.
            for (int shift = 0; shift < SIZES.length; shift++) {
                int[] indexes = new int[count];
                for (int i = 0; i < count; i++) {
                    indexes[i] = (i + shift) % SIZES.length;
                }
                assertLaidOut(measure(600, 800, indexes), count, 600, 800);
            }
        }
    }

    @Test
    public void threePhotosUnderAWidePhotoKeepToALowHeightLimit() {
        // A very wide photo followed by two squares, under a 300 pixel height limit.
        LayoutResult result = measure(600, 300, 3, 2, 2);
        assertLaidOut(result, 3, 600, 300);
        // The collage fills the full 600 pixel width, and the second photo starts 4 pixels below
        // the bottom of the first.
        assertEquals(600, result.size.width);
        assertEquals(result.rects.get(1).top, result.rects.get(0).bottom + 4);
    }

    @Test
    public void twoWidePhotosStandOneOverTheOtherAndTwoTallOnesSideBySide() {
        // With two wide photos, the second starts at the left edge, 4 pixels below the first.
        LayoutResult wide = measure(600, 800, 0, 3);
        assertEquals(0, wide.rects.get(1).left);
        assertEquals(wide.rects.get(0).bottom + 4, wide.rects.get(1).top);
        // With two tall photos, the second starts at the top, 4 pixels right of the first, and
        // ends at the 600 pixel limit, so together they fill the width.
        LayoutResult tall = measure(600, 800, 1, 4);
        assertEquals(0, tall.rects.get(1).top);
        assertEquals(tall.rects.get(0).right + 4, tall.rects.get(1).left);
        assertEquals(600, tall.rects.get(1).right);
    }
}
