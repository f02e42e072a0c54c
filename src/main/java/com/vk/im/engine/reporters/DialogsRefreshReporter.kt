/*
 * Times named blocks of dialog-refresh work with the uptime clock, then sends one analytics event
 * with the refresh limit and each recorded duration in milliseconds.
 */
package com.vk.im.engine.reporters

import android.os.SystemClock
import android.support.v4.util.ArrayMap
import com.vk.analytics.eventtracking.Event
import com.vk.analytics.eventtracking.VkTracker

/**
 * Класс для вычисления времени обновления диалогов.
 */
internal class DialogsRefreshReporter(private val refreshLimit: Int) {

    companion object

    /**
     * Keyed by block name, so measuring the same name again overwrites the earlier duration.
     */
    private val timings = ArrayMap<String, Long>(5)

    fun <T> measure(
            blockName: String,
            method: () -> T
    ): T {
        val before = SystemClock.uptimeMillis()
        return method().also {
            // Recorded only if method returns normally; an exception skips the timing.
            timings[blockName] = SystemClock.uptimeMillis() - before
        }
    }

    fun finish() {
        VkTracker.trackEvent(Event.builder()
                .name("CRUCIAL.IM.DIALOGS_REFRESH")
                .addParam("refresh_limit", refreshLimit)
                .apply {
                    for ((k, v) in timings) {
                        addParam(k, v)
                    }
                }
                .build()
        )
    }
}
