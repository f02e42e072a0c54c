/*
 * Predicate that is true when a reply is already in the wrapped comment's replies;
 * CommentsLoadedConsumer uses it to drop duplicates.
 */
package com.vk.wall.thread

import com.dalsaza.lite.NewsComment

internal class ReplyContainsPredicate(private val comment: NewsComment) : (NewsComment) -> Boolean {
    override fun invoke(reply: NewsComment): Boolean {
        return containsReply(reply)
    }

    fun containsReply(reply: NewsComment): Boolean {
        return comment.replies.contains(reply)
    }
}
