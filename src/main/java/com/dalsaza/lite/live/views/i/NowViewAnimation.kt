package com.dalsaza.lite.live.views.i

import android.animation.ValueAnimator

/** Folds the NowView's list away (close) and back (open) over 300 ms, one animator at a time. */
class NowViewAnimation(val nowView: NowView) {
    private var animator: ValueAnimator? = null
    var opened = true
        private set

    fun toggle() {
        animator?.cancel()
        opened = !opened
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 300
            addUpdateListener(if (opened) NowViewOpenListener(this@NowViewAnimation) else NowViewCloseListener(this@NowViewAnimation))
            start()
        }
    }

    fun cancel() {
        animator?.cancel()
        animator = null
    }
}
