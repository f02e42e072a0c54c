package com.vk.attachpicker.e;

import android.graphics.ColorMatrix;

import com.vk.attachpicker.e.d.ApiFilter;
import com.vk.attachpicker.e.d.ApiFilterWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the filters' lookup tables. The real manager loads each filter's LUT into a GL ES
 * texture for the GL filter renderer, a device that the app doesn't rebuild. This one builds a
 * filter's table as a colour matrix from its preset (ApiFilter) and keeps it until release.
 */
public class LutManager {
    private static final Map<String, float[]> luts = new HashMap<>();

    /** Loads the filter's table ahead of its page, so the swipe draws it at once. */
    public static synchronized void preload(ApiFilterWrapper filter) {
        if (!luts.containsKey(filter.id)) {
            luts.put(filter.id, build(filter.preset));
        }
    }

    public static synchronized boolean isLoaded(ApiFilterWrapper filter) {
        return luts.containsKey(filter.id);
    }

    public static synchronized float[] get(ApiFilterWrapper filter) {
        preload(filter);
        return luts.get(filter.id);
    }

    /** Frees the tables when the editor closes. */
    public static synchronized void release() {
        luts.clear();
    }

    private static float[] build(ApiFilter preset) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(preset.saturation);
        float shift = 128 * (1 - preset.contrast) + 255 * preset.brightness;
        ColorMatrix contrast = new ColorMatrix(new float[]{
                preset.contrast, 0, 0, 0, shift,
                0, preset.contrast, 0, 0, shift,
                0, 0, preset.contrast, 0, shift,
                0, 0, 0, 1, 0});
        matrix.postConcat(contrast);
        return matrix.getArray();
    }
}
