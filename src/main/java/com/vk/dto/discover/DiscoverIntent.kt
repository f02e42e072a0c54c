package com.vk.dto.discover

/** Why the discover screen asks for its first page (the API's "intent"). */
enum class DiscoverIntent(val value: String) {
    INITIAL("initial"),
    RELOAD("reload")
}
