package com.vk.im.ui.components.chat_invite.make_link

import io.reactivex.functions.Consumer

/**
 * Обёртка функции в [Consumer]
 * @property function Function1<T, Unit>
 */
internal class ChatMakeLinkComponentConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    /**
     * Any exception from the function passes out of accept unchanged.
     */
    override fun accept(t: T) {
        function(t)
    }
}
