package com.vk.cameraui.widgets

import io.reactivex.functions.Consumer

/**
 * MasksErrorConsumer is a Throwable consumer that hides the counter of the MasksProvider on error.
 *
 * @param wrap The MasksWrap instance containing the MasksProvider.
 */
internal class MasksErrorConsumer<T>(private val wrap: MasksWrap) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        // An error hides the counter, the same as a zero count.
        wrap.masksProvider?.setCounterVisible(false)
    }

}
