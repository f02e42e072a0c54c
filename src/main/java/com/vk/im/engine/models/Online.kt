package com.vk.im.engine.models

/**
 * A user's online state; the int code is what the users table stores.
 */
enum class Online(private val code: Int) {
    NONE(0),
    WEB(1),
    MOBILE(2),
    VK_MOBILE(3);

    fun toInt(): Int = code

    companion object {
        @JvmStatic
        fun fromInt(code: Int): Online = values().firstOrNull { it.code == code } ?: NONE
    }
}
