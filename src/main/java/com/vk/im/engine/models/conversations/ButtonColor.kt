package com.vk.im.engine.models.conversations

/**
 * A bot keyboard button's colour; id is its stored code.
 */
enum class ButtonColor(val id: Int) {
    DEFAULT(0),
    PRIMARY(1),
    NEGATIVE(2),
    POSITIVE(3);

    companion object {
        @JvmStatic
        fun fromId(id: Int): ButtonColor = values().firstOrNull { it.id == id } ?: DEFAULT
    }
}
