package com.vk.im.engine.models

/** The engine's sync with the server: not connected, connecting, catching up, or up to date. */
enum class SyncState {
    DISCONNECTED,
    CONNECTING,
    REFRESHING,
    CONNECTED
}
