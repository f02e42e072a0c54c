package com.vk.im.engine.models.conversations

/**
 * What a bot keyboard button does when pressed; id is its stored code.
 */
enum class ButtonType(val id: Int) {
    TEXT(0),
    LOCATION(1),
    VK_PAY(2),
    VK_APP(3),
    OPEN_LINK(4);

    companion object {
        @JvmStatic
        fun fromId(id: Int): ButtonType = values().firstOrNull { it.id == id } ?: TEXT
    }
}
