package com.vk.im.ui.components.dialog_header.info

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava [Consumer].
 */
internal class FunctionConsumer(private val function: Function1<Any?, Any?>) : Consumer<Any?> {
    override fun accept(value: Any?) {
        // The function's result is discarded; a null value is passed on as is.
        function.invoke(value)
    }
}
