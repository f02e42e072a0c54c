package com.vk.im.ui.views.image_zhukov;

import java.util.List;

/** The collage strategies' arithmetic. */
final class Utils {
    /** Most pictures are wide, narrow, or neither. */
    static final int ORIENTATION_SQUARE = 0;
    static final int ORIENTATION_WIDE = 1;
    static final int ORIENTATION_NARROW = 2;

    private Utils() {
    }

    /** Width over height; a picture without a size counts as square. */
    static float getAspectRatio(ZhukovItemSize item) {
        return item.width > 0 && item.height > 0 ? (float) item.width / item.height : 1f;
    }

    /** Wide when the pictures' mean aspect is above wideAbove, narrow when below narrowBelow, else square. */
    static int getOrientation(List<ZhukovItemSize> items, float wideAbove, float narrowBelow) {
        float sum = 0;
        for (ZhukovItemSize item : items) {
            sum += getAspectRatio(item);
        }
        float mean = items.isEmpty() ? 1f : sum / items.size();
        return mean > wideAbove ? ORIENTATION_WIDE : mean < narrowBelow ? ORIENTATION_NARROW : ORIENTATION_SQUARE;
    }

    static boolean isOrientation(int orientation, int expected) {
        return orientation == expected;
    }

    /** The value within min..max; min wins when they cross. */
    static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Two pictures side by side at one height: the total width shared by their aspects, each at least min. */
    static void distributeWidths(float total, float min, float aspectA, float aspectB, float[] out) {
        float a = clamp(total * aspectA / (aspectA + aspectB), min, total - min);
        out[0] = a;
        out[1] = total - a;
    }

    /** Two pictures one over the other at one width: the total height shared by their aspects, each at least min. */
    static void distributeHeights(float total, float min, float aspectA, float aspectB, float[] out) {
        float a = clamp(total * (1f / aspectA) / (1f / aspectA + 1f / aspectB), min, total - min);
        out[0] = a;
        out[1] = total - a;
    }
}
