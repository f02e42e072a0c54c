package com.dalsaza.lite.live.views.i

import io.reactivex.functions.Consumer

class NowViewScrollConsumer(
    private val scroll: NowViewScroll
) : Consumer<Long> {
    /**
     * The emitted Long is ignored; each tick scrolls the list to its first item.
     */
    override fun accept(t: Long) {
        scroll.nowView.recycler.smoothScrollToPosition(0)
    }
}
