/*
 * Contract with two boolean queries, one for active state and one for visibility.
 */
package com.vk.stickers.a;

public interface StickersBridge1 {
    boolean isActive();

    boolean isVisible();
}
