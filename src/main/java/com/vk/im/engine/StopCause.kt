/*
 * Maps each start cause to its paired stop cause: a foreground start pairs with a background stop,
 * and the other two keep their names.
 */
package com.vk.im.engine

/** Why the long poll is stopped. */
enum class StopCause {
    APP_BACKGROUND,
    CHANGE_CONFIG,
    CLEAR_CACHE;

    companion object {
        @JvmStatic
        fun from(cause: StartCause): StopCause = when (cause) {
            StartCause.APP_FOREGROUND -> APP_BACKGROUND
            StartCause.CHANGE_CONFIG -> CHANGE_CONFIG
            StartCause.CLEAR_CACHE -> CLEAR_CACHE
        }
    }
}
