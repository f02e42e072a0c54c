package com.vk.im.engine.models

/** An entity asked for by id: the value (null when missing) and whether it is available. */
data class EntityWithId<T>(val id: Int, val value: T?, val isAvailable: Boolean)
