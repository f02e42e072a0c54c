package com.vk.im.engine.internal.storage.delegates.messages

import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachWithId

/**
 * How an attach is indexed in the attach tables, so that messages holding some content (a poll,
 * a video...) are found again: a type code and the content's id and owner.
 */
object AttachDbUtils {
    @JvmStatic
    fun getContentType(attach: Attach): Int = getContentType(attach.javaClass)

    /** A code per attach class, the same in every run. */
    @JvmStatic
    fun getContentType(type: Class<out Attach>): Int = type.simpleName.hashCode()

    @JvmStatic
    fun getContentId(attach: Attach): Int = (attach as? AttachWithId)?.id ?: attach.remoteId

    @JvmStatic
    fun getContentOwnerId(attach: Attach): Int = (attach as? AttachWithId)?.ownerId ?: 0
}
