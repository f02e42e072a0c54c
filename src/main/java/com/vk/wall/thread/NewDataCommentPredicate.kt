/*
 * Predicate that is true when the given reply is already in the wrapped comment's replies, by the
 * list's equality.
 */
package com.vk.wall.thread

import com.dalsaza.lite.NewsComment

internal class NewDataCommentPredicate(private val comment: NewsComment) : (NewsComment) -> Boolean {
    override fun invoke(reply: NewsComment): Boolean {
        return containsComment(reply)
    }

    fun containsComment(reply: NewsComment): Boolean {
        return comment.replies.contains(reply)
    }
}
