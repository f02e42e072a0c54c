/*
 * Produces a new empty Rect on every call, so callers never share one.
 */
package com.vk.im.ui.views.avatars

import android.graphics.Rect

internal object DstRectProvider: () -> Rect {
    override fun invoke() = Rect()
}
