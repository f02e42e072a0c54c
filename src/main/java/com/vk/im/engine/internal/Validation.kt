package com.vk.im.engine.internal

/** The value ranges that the engine's arguments keep to. */
object Validation {
    @JvmStatic
    fun isValidDialogId(dialogId: Int): Boolean = dialogId != 0

    @JvmStatic
    fun isValidVkId(vkId: Int): Boolean = vkId > 0

    @JvmStatic
    fun isValidWeight(weight: Any?): Boolean = weight != null
}
