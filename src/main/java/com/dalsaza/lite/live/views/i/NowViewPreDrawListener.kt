/*
 * Sets the list's clip to its full size on the first pre-draw, when width and height are measured,
 * then removes itself so later frames skip it.
 */
package com.dalsaza.lite.live.views.i

import android.view.ViewTreeObserver

class NowViewPreDrawListener(
    private val view: NowView
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        with(view.recycler) {
            viewTreeObserver.removeOnPreDrawListener(this@NowViewPreDrawListener)
            with(view.clipRect) {
                left = 0
                top = 0
                right = view.recycler.width
                bottom = view.recycler.height
            }
            view.recycler.clipBounds = view.clipRect
        }
        return true
    }
}
