/*
 * Drives the closing step frame by frame: as the animated value rises, the more view slides left
 * by up to the list's width and turns toward -180 degrees, while the list's shared clip rect
 * narrows from the right.
 */
package com.dalsaza.lite.live.views.i

import android.animation.ValueAnimator
import android.os.Build

class NowViewCloseListener(
    val animation: NowViewAnimation
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        with(this@NowViewCloseListener.animation.nowView.more) {
            // For example, width 400 and value 0.25 put more at -100 px with rotation -45, and
            // right becomes 300.
            translationX = -this@NowViewCloseListener.animation.nowView.recycler.width * value
            rotation = -180f * value
        }
        with(this@NowViewCloseListener.animation.nowView.recycler) {
            clipBounds = with(this@NowViewCloseListener.animation.nowView.clipRect) {
                right = (this@NowViewCloseListener.animation.nowView.recycler.width * (1 - value)).toInt()
                // Below API 24 the clip is kept at least one pixel wide
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) right = right.coerceAtLeast(1)
                this
            }
        }
    }
}
