/*
 * Rx error consumer that passes every throwable to VkTracker.logException.
 */
package com.vk.pushes

import com.vk.analytics.eventtracking.VkTracker
import io.reactivex.functions.Consumer

object TrackingErrorConsumer: Consumer<Throwable> {
    override fun accept(it: Throwable) {
        VkTracker.logException(it)
    }
}
