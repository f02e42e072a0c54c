package com.dalsaza.lite.live.views.i

import io.reactivex.functions.Consumer

class NowViewScrollConsumer(
    private val scroll: NowViewScroll
) : Consumer<Long> {
    /**
     * The emitted Long is ignored, and each tick only calls e(0).
     */
    override fun accept(t: Long) {
        scroll.nowView.recycler.e(0)
    }
}
