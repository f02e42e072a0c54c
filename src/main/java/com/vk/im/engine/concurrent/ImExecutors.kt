package com.vk.im.engine.concurrent

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/** Where the engine's Rx results wait for their futures and are observed. */
object ImExecutors {
    val subscribeScheduler: Scheduler = Schedulers.from(Executors.newCachedThreadPool { Thread(it, "im-subscribe") })
    val observeScheduler: Scheduler = Schedulers.from(Executors.newSingleThreadExecutor { Thread(it, "im-observe") })
}
