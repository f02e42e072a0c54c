/*
 * Carries state from a cached message onto a freshly received copy of the same message.
 * syncWithCached copies the local id. For messages with user content, it then stamps every
 * attachment and every nested message, at any depth, with the current sync state. Last,
 * matchAttaches overrides that state for top-level attachments found in the cache and swaps story
 * links for cached stories. Matching runs last so that the matched state is not overwritten by the
 * current one.
 */
package com.vk.im.engine.internal.match

import com.vk.core.extensions.parseIntOrNull
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.WithLocalId
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachAudioMsg
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.engine.models.attaches.AttachGraffiti
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.AttachStory
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.engine.models.attaches.AttachWithId
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.models.messages.WithUserContent

internal object CommonSyncLogic {

    @Suppress("UNCHECKED_CAST")
    private fun <T : AttachWithId> findAttach(existing: List<Attach>, attach: T): T? {
        if (existing.isEmpty()) return null
        return existing.asSequence()
            .filter { attach.javaClass.isInstance(it) }
            .map { it as T }
            .firstOrNull { attach.id == it.id }
    }

    private fun matchAttaches(target: WithUserContent, cached: WithUserContent) {
        val cachedAttaches = cached.attaches
        // Only the target's top-level attachments are matched here. Attachments inside nested
        // messages keep the state that updateNestedMsgs gave them.
        target.attaches.forEachIndexed { index, attach ->
            if (attach is AttachImage) {
                findAttach(cachedAttaches, attach)?.let {
                    attach.setSyncState(AttachMatcher.match(it, attach))
                }
            } else if (attach is AttachVideo) {
                findAttach(cachedAttaches, attach)?.let {
                    attach.setSyncState(AttachMatcher.match(it, attach))
                }
            } else if (attach is AttachDoc) {
                findAttach(cachedAttaches, attach)?.let {
                    attach.setSyncState(AttachMatcher.match(it, attach))
                }
            } else if (attach is AttachAudioMsg) {
                findAttach(cachedAttaches, attach)?.let {
                    attach.setSyncState(AttachMatcher.match(it, attach))
                }
            } else if (attach is AttachGraffiti) {
                findAttach(cachedAttaches, attach)?.let {
                    attach.setSyncState(AttachMatcher.match(it, attach))
                }
            } else if (attach is AttachLink) {
                // ссылка на историю заменяется закэшированной историей
                val matcher = AttachStory.LINK_PATTERN.matcher(attach.url)
                if (matcher.matches()) {
                    // Group 2 is the story owner id, group 3 the story id and group 4 the access key.
                    // If the owner id does not parse, no cached story is picked.
                    val storyOwnerId = matcher.group(2)?.parseIntOrNull()
                    val storyId = matcher.group(3)?.parseIntOrNull()
                    val accessKey = matcher.group(4)
                    // Takes the cached story with the same owner and id.
                    val cachedStory = cachedAttaches.filterIsInstance<AttachStory>()
                        .firstOrNull { storyOwnerId != null && it.ownerId == storyOwnerId && it.id == storyId }
                    // Replacing by index keeps the list size unchanged, but the cast requires the
                    // target's attachment list to be mutable at runtime. When no cached story
                    // matches, the link stays as it is.
                    if (cachedStory != null) {
                        (target.attaches as MutableList<Attach>)[index] = AttachMatcher.match(cachedStory, attach, accessKey)
                    }
                }
            }
        }
    }

    fun syncWithCached(env: ImEnvironment, targetMsg: WithLocalId, cachedMsg: WithLocalId) {
        // The local id is copied even when neither message carries user content.
        targetMsg.setLocalId(cachedMsg.getLocalId())
        if (targetMsg is WithUserContent && cachedMsg is WithUserContent) {
            updateAttaches(env, targetMsg.attaches)
            updateNestedMsgs(env, targetMsg.nestedMsgs)
            matchAttaches(targetMsg, cachedMsg)
        }
    }

    fun updateAttaches(env: ImEnvironment, attaches: Collection<Attach>) {
        if (attaches.isEmpty()) return

        for (attach in attaches) {
            attach.setSyncState(env.syncStateProvider().current())
        }
    }

    fun updateNestedMsgs(env: ImEnvironment, nestedMsgList: List<NestedMsg>) {
        // Recurses into the nested messages of each nested message, so the recursion goes as deep
        // as the nesting.
        if (nestedMsgList.isEmpty())
            return

        for (nestedMsg in nestedMsgList) {
            nestedMsg.setSyncState(env.syncStateProvider().current())
            updateAttaches(env, nestedMsg.attaches)
            updateNestedMsgs(env, nestedMsg.nestedMsgs)
        }
    }



}
