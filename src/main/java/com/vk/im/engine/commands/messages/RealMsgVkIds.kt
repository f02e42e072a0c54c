/*
 * Stateless function that maps a message to its vkId.
 */
package com.vk.im.engine.commands.messages

import com.vk.im.engine.models.messages.Msg

internal object RealMsgVkIds : Function1<Msg, Int> {

    override fun invoke(msg: Msg): Int {
        return msg.vkId
    }
}
