/*
 * Computes footer state for a post and writes each result into a Ref holder shared with the
 * caller, rather than returning it. Attachments, signer and cut come from originalPost when it is
 * set, and otherwise from the item itself.
 */
package com.vk.newsfeed.holders

import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.Post
import com.dalsaza.lite.auth.VKAccountManager
import kotlin.jvm.internal.Ref

internal class FooterUpdateFunction (
    private val lastAttach          : Ref.ObjectRef<Attachment?>,
    private val attachCount         : Ref.IntRef,
    private val signed              : Ref.BooleanRef,
    private val hasDisclaimer       : Ref.ObjectRef<Boolean?>,
    private val markedAsAd          : Ref.BooleanRef,
    private val hasPoster           : Ref.BooleanRef,
    private val bottomDividerIsVisible : Ref.BooleanRef,
    private val cutCollapsed        : Ref.BooleanRef
): (Post) -> Unit {

    override fun invoke(item: Post) {
        val withHeader = item.originalPost
        val attachments = withHeader?.attachments ?: item.attachments
        // No attachments leaves lastAttach null.
        lastAttach.element = if (attachments.isEmpty()) {
            null
        } else {
            attachments.last()
        }
        attachCount.element = attachments.size
        signed.element = (withHeader?.signer ?: item.signer) != null
        hasDisclaimer.element = null
        markedAsAd.element = item.isAds
        hasPoster.element = item.poster != null
        // The divider shows only for activity type 2 with feed comments enabled, and then only if
        // the post is commentable or the activity ids are non-empty.
        bottomDividerIsVisible.element = if (item.activity?.type == 2 && VKAccountManager.getCurrent().isFeedCommentsEnabled) {
            if (item.isCommentable) true
            else {
                val ids = item.activity?.ids
                if (ids == null || ids.isEmpty()) false else true
            }
        } else {
            false
        }
        val cutDescription = withHeader?.cut ?: item.cut
        // Uses the count set above: a cut that is enabled and collapsed, with 3 of 5 attachments
        // visible, gives true; with 5 of 5 visible it gives false.
        cutCollapsed.element = cutDescription.isEnabled && cutDescription.isCollapsed && cutDescription.visibleAttachments < attachCount.element
    }
}
