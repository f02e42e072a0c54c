package com.vk.im.engine.utils

/** What may be done with a dialog whatever its stored state. */
object DialogPermissionHelper {
    /** Messages are pinned in chats only. */
    @JvmStatic
    fun canChangePinnedMsg(dialogId: Int): Boolean = ImDialogsTypeUtils.isChat(dialogId)
}
