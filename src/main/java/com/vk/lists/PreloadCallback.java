package com.vk.lists;

/** Told of a list's row before it scrolls into view. */
public interface PreloadCallback {
    void preload(int position);
}
