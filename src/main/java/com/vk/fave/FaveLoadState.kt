package com.vk.fave

/** What the faves list shows: its content (or its loading), nothing, or an error. */
enum class FaveLoadState {
    NORMAL,
    EMPTY,
    ERROR,
}
