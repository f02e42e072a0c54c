package com.vk.im.engine

/** Why the long poll is started. */
enum class StartCause {
    APP_FOREGROUND,
    CHANGE_CONFIG,
    CLEAR_CACHE
}
