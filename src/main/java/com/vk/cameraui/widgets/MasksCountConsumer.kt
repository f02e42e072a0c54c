package com.vk.cameraui.widgets

import com.vk.stories.util.StoriesUtil
import io.reactivex.functions.Consumer

/**
 * MasksCountConsumer is a Consumer that processes an emitted count and updates
 * the counter of the MasksProvider wrapped by the MasksWrap according to it.
 *
 * @param wrap A reference to the MasksWrap instance that contains the MasksProvider.
 */
internal class MasksCountConsumer<T>(private val wrap: MasksWrap) : Consumer<Int> {

    override fun accept(t: Int) {
        val count = t

        // Zero or negative counts hide the counter instead of showing a value. Without a provider
        // nothing changes.
        if (count > 0) {
            wrap.masksProvider?.setCounter(StoriesUtil.formatCounter(count))
            wrap.masksProvider?.setCounterVisible(true)
        } else {
            wrap.masksProvider?.setCounterVisible(false)
        }
    }

}
