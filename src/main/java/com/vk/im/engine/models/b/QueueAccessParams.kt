package com.vk.im.engine.models.b

/**
 * Access to one queue of the queue server: the queue's id, its key and the position (ts) to read
 * from.
 */
data class QueueAccessParams(val queueId: String, val key: String, val ts: Long)
