package com.vk.im.engine.internal.match

import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.AttachStory
import com.vk.im.engine.models.attaches.AttachSyncState

/** How an attach the server sends meets the one the cache holds. */
internal object AttachMatcher {
    /** The cached attach's sync state stays: an upload in progress is not taken for done. */
    fun match(cached: Attach, attach: Attach): AttachSyncState = cached.syncState

    /** A link to a story that the cache holds becomes that story, with the link's access key. */
    fun match(story: AttachStory, link: AttachLink, accessKey: String?): Attach =
        if (accessKey == null) story else story.copy(accessKeyValue = accessKey)
}
