package com.vk.wall.thread

import com.dalsaza.lite.NewsComment

/** True for the replies of an earlier page that the comment already holds. */
internal class PreviousCommentsPredicate(private val consumer: PreviousCommentsConsumer) : (NewsComment) -> Boolean {
    override fun invoke(reply: NewsComment) = consumer.comment.replies.contains(reply)
}
