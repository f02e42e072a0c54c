package com.vk.im.engine.models

/**
 * A model with an id of its own.
 */
interface WithId {
    val id: Int
}
