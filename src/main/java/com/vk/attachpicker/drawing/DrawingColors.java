package com.vk.attachpicker.drawing;

/** The photo editor's brush palette, in the order the colour row shows it. */
public final class DrawingColors {
    public static final int[] COLORS = {0xFFFF3B30, 0xFFFFFFFF, 0xFF000000, 0xFFFFCC00, 0xFF4CD964, 0xFF007AFF, 0xFFAF52DE};

    private DrawingColors() {
    }
}
