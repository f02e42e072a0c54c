/*
 * Mirrors the closing update: as the animated value rises, the more view slides back from one list
 * width to zero and unturns from -180 degrees, while the shared clip rect widens from the left
 * edge.
 */
package com.dalsaza.lite.live.views.i

import android.animation.ValueAnimator
import android.os.Build

class NowViewOpenListener(
    private val animation: NowViewAnimation
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        with(this@NowViewOpenListener.animation.nowView.more) {
            // For example, width 400 and value 0.25 put more at -300 px with rotation -135, and
            // right becomes 100.
            translationX = -this@NowViewOpenListener.animation.nowView.recycler.width * (1 - value)
            rotation = -180f * (1 - value)
        }
        with(this@NowViewOpenListener.animation.nowView.recycler) {
            clipBounds = with(this@NowViewOpenListener.animation.nowView.clipRect) {
                // Below API 24 the clip is kept at least one pixel wide
                right = (this@NowViewOpenListener.animation.nowView.recycler.width * value).toInt()
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) right = right.coerceAtLeast(1)
                this
            }
        }
    }
}
