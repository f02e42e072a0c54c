package com.vk.im.engine.models

/**
 * Where a command takes its data: the local cache only, the cache refreshed from the network
 * where it is missing or expired, or the network only.
 */
enum class Source {
    CACHE,
    ACTUAL,
    NETWORK
}
