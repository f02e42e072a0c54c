package com.vk.im.engine.models

/** What a search looks for: dialogs and messages, dialogs only, or messages only. */
enum class SearchMode {
    ALL,
    PEERS,
    MESSAGES
}
