/*
 * A dialog is a chat when ImDialogsUtils.getPeerType says CHAT.
 */
package com.vk.im.engine.utils

import com.vk.im.engine.models.PeerType

object ImDialogsTypeUtils {
    @JvmStatic
    fun isChat(dialogId: Int): Boolean = ImDialogsUtils.getPeerType(dialogId) == PeerType.CHAT
}
