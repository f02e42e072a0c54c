/*
 * Contract reporting availability and showing a dismissable over an activity within a given
 * rectangle.
 */
package com.vk.stickers.a;

import android.app.Activity;
import android.graphics.Rect;

import com.vk.core.util.Dismissable;

public interface StickersBridge {
    boolean isAvailable();

    Dismissable showDismissable(Activity activity, Rect rect);
}
