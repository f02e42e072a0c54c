/*
 * Handles a loaded page of replies for the presenter's current comment. It updates the reply count
 * and drops replies the comment already holds. It appends the rest to the comment and to the
 * presenter's data set, and moves the pagination offset forward. Finally it scrolls to the target
 * comment and stops the refresh indicator.
 */
package com.vk.wall.thread

import com.vk.api.wall.WallGetComments
import com.vk.lists.PaginationHelper
import com.vk.wall.CommentDisplayItem
import com.dalsaza.lite.g.CommentsAdapter

import io.reactivex.functions.Consumer

internal class CommentsLoadedConsumer(private val presenter: CommentThreadPresenter, private val paginationHelper: PaginationHelper) : Consumer<WallGetComments.Result> {
    override fun accept(result: WallGetComments.Result) {
        // Nothing happens, and refreshing is not cleared, while the presenter has no comment.
        val comment = presenter.comment ?: return

        comment.repliesCount = result.count
        presenter.setCommentsCount(comment)

        // Filtering first keeps both comment.replies and the list free of duplicates, and the
        // offset below counts only the kept replies.
        result.comments.removeAll(ReplyContainsPredicate(comment))

        comment.replies.addAll(result.comments)

        // For example, offset 20 with 10 kept replies gives 30, and a first page with offset 0 and
        // 10 replies gives 10.
        paginationHelper.setOffset(if (result.offset > 0) result.offset + result.comments.size else result.comments.size)
        presenter.view.updateRepliesCount(Math.max(0, comment.repliesCount - result.offset))
        if (paginationHelper.getOffset() >= comment.repliesCount) {
            paginationHelper.setHasMore(false)
        }
        // Paging also stops when there is no next-from cursor or the page came back empty.
        if (paginationHelper.getNextFrom().isNullOrEmpty() || result.comments.isEmpty()) {
            paginationHelper.setHasMore(false)
        }
        val list = presenter.itemsBuilder.buildReplyItems(comment, result.comments)
        // Earlier replies exist, so a "show more" item goes on top
        if (result.offset > 0) {
            list.add(0, CommentDisplayItem(comment, viewType = CommentsAdapter.typeShowMore))
        }
        presenter.dataSet.addAll(list)
        // Falls back to the top when the target comment is not in the data set.
        val indexOfFirst = presenter.dataSet.indexOfFirst { it.comment.id == presenter.targetCommentId }
        if (indexOfFirst >= 0) {
            presenter.listController.scrollToPosition(indexOfFirst)
        } else {
            presenter.listController.scrollToPosition(0)
        }
        presenter.setRefreshing(false)
    }
}
