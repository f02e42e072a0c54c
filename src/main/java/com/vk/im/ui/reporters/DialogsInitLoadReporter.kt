package com.vk.im.ui.reporters

import android.os.SystemClock
import com.vk.im.log.ImLoggerFactory

/** Logs how long the dialogs list's first load takes from the cache and from the network. */
object DialogsInitLoadReporter {
    private val log = ImLoggerFactory.getLogger(DialogsInitLoadReporter::class.java)
    private var cacheStart = 0L
    private var networkStart = 0L

    fun onCacheLoadStart() {
        cacheStart = SystemClock.elapsedRealtime()
    }

    fun onCacheLoadEnd() {
        log.debug("dialogs from cache in ${SystemClock.elapsedRealtime() - cacheStart} ms")
    }

    fun onNetworkLoadStart() {
        networkStart = SystemClock.elapsedRealtime()
    }

    fun onNetworkLoadEnd() {
        log.debug("dialogs from network in ${SystemClock.elapsedRealtime() - networkStart} ms")
    }
}
