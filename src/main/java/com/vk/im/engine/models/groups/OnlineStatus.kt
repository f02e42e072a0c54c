package com.vk.im.engine.models.groups

/**
 * Whether a group's administrators answer messages now; the int code is the stored form.
 */
enum class OnlineStatus(private val code: Int) {
    NONE(0),
    ONLINE(1),
    ANSWER_MARK(2);

    fun toInt(): Int = code

    companion object {
        @JvmStatic
        fun fromInt(code: Int): OnlineStatus = values().firstOrNull { it.code == code } ?: NONE
    }
}
