package com.vk.im.ui.views.image_zhukov;

/** Lays out a collage of a given number of pictures. */
public interface Strategy {
    void measure(LayoutParams params, LayoutResult result);
}
