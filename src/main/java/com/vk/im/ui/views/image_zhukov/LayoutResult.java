package com.vk.im.ui.views.image_zhukov;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/** A measured collage: each picture's place and the collage's size. */
public class LayoutResult {
    public static final int MAX_ITEMS = 10;

    /** The collage's size. */
    public static class Size {
        public int width;
        public int height;
    }

    public final List<Rect> rects = new ArrayList<>();
    public final Size size = new Size();

    public LayoutResult() {
        for (int i = 0; i < MAX_ITEMS; i++) {
            rects.add(new Rect());
        }
    }
}
