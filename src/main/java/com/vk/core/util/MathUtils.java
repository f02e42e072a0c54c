package com.vk.core.util;

public final class MathUtils {
    private MathUtils() {
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** The largest multiple of step that is not above value (value and step positive). */
    public static int roundDown(int value, int step) {
        return value - value % step;
    }
}
