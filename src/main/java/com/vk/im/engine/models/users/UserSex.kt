/*
 * Maps a user's sex to and from its stored int code.
 */
package com.vk.im.engine.models.users

enum class UserSex(private val code: Int) {
    UNKNOWN(0),
    FEMALE(1),
    MALE(2);

    fun toInt(): Int = code

    companion object {
        /**
         * Unmatched codes, for example 5, give UNKNOWN.
         */
        @JvmStatic
        fun fromInt(code: Int): UserSex = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
