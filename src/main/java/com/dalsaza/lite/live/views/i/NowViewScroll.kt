package com.dalsaza.lite.live.views.i

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/** Every 5 s, while the NowView is in its window, scrolls its list back to the newest viewer. */
class NowViewScroll(val nowView: NowView) {
    private var ticks: Disposable? = null

    fun start() {
        ticks?.dispose()
        ticks = Observable.interval(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(NowViewScrollConsumer(this))
    }

    fun stop() {
        ticks?.dispose()
        ticks = null
    }
}
