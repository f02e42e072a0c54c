package com.vk.im.ui.components.new_chat

/** What the new chat's view tells its component: the members' count and whether the chat can be created. */
interface VcCallback {
    fun onCountChanged(count: Int)

    fun onEnabledChanged(isEnabled: Boolean)
}
