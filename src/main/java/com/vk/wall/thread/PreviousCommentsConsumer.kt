/*
 * Applies a page of earlier replies to a comment thread. A refresh rebuilds the whole data set as
 * the comment, an optional "show more" item, and then the page's replies. Otherwise it drops
 * filtered replies, updates or removes the existing "show more" item, and inserts the new replies
 * below it. In both modes the page is prepended to comment.replies. Loading-above ends when
 * finished is set or the list is at the top.
 */
package com.vk.wall.thread

import com.vk.api.wall.WallGetComments
import com.vk.wall.CommentDisplayItem
import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.g.CommentsAdapter

import io.reactivex.functions.Consumer

internal class PreviousCommentsConsumer(private val presenter: CommentThreadPresenter, val comment: NewsComment, private val refresh: Boolean, private val finished: Boolean) : Consumer<WallGetComments.Result> {
    override fun accept(result: WallGetComments.Result) {
        comment.repliesCount = result.count
        // A refresh discards held replies, so the shown count is only this page's size.
        if (refresh) {
                comment.replies.clear()
                val answerCount = result.comments.size
                presenter.view.updateRepliesCount(answerCount)
                val items = mutableListOf<CommentDisplayItem>()
                items.addAll(
                        presenter.itemsBuilder.buildItems(listOf(comment)))
                // For example, 50 replies in total with 20 returned puts "show more" between the
                // comment and its replies.
                if (comment.repliesCount > answerCount) {
                    items.add(CommentDisplayItem(comment, viewType = CommentsAdapter.typeShowMore))
                }
                items.addAll(
                        presenter.itemsBuilder.buildReplyItems(comment, result.comments))
                presenter.dataSet.setItems(items)
            } else {
                // Filtering happens before cnt is computed, so cnt counts only replies kept from
                // this page.
                result.comments.removeAll(PreviousCommentsPredicate(this))
                var showMoreIndex = presenter.dataSet.indexOfFirst(ShowMorePositionPredicate.instance)

                // For example, offset 20 plus 10 kept replies gives 30, and with 50 in total the
                // "show more" item stays.
                val cnt = result.offset + result.comments.size
                presenter.view.updateRepliesCount(cnt)
                // The "show more" item stays only while earlier replies remain
                if (showMoreIndex < 0 || cnt < comment.repliesCount && result.comments.isNotEmpty()) {
                    val lastIndex = showMoreIndex
                    if (lastIndex >= 0) {
                        val commentDisplayItem = presenter.dataSet[lastIndex]
                        commentDisplayItem.setLoading(false)
                        presenter.dataSet.notifyItemChanged(lastIndex)
                    }
                } else {
                    // Reached when every reply is loaded or the page was empty; -1 marks the item
                    // gone for the insert position below.
                    presenter.dataSet.removeAt(showMoreIndex)
                    showMoreIndex = -1
                }
                // New replies go just below "show more", else below the first item, else at the
                // start of an empty list.
                val j = when {
                    showMoreIndex >= 0 -> showMoreIndex + 1
                    presenter.dataSet.getSize() > 0 -> 1
                    else -> 0
                }
                val service = presenter.dataSet
                val newItems = presenter.itemsBuilder.buildReplyItems(comment, result.comments)
                service.insertAll(j, newItems)
            }
        if (result.comments.isNotEmpty()) {
            // Earlier replies go to the front so comment.replies stays in thread order.
            comment.replies.addAll(0, result.comments)
        }
        if (finished || presenter.isAtTop) {
            presenter.setLoadingAbove(false)
            presenter.listController.onPreviousLoaded()
        }
    }
}
