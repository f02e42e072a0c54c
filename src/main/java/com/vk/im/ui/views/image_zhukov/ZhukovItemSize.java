package com.vk.im.ui.views.image_zhukov;

/** The size of a picture in a collage, as its source gives it. */
public class ZhukovItemSize {
    public final int width;
    public final int height;

    public ZhukovItemSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
