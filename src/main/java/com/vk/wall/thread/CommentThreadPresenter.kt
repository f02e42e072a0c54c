/*
 * Loads and holds a comment's thread for CommentThreadFragment. reload asks for the first page
 * starting at the target reply, loadNext continues at the helper's offset, and both results go to
 * CommentsLoadedConsumer. topOffset records where the earliest loaded reply stands, and
 * onShowMoreClick fetches the page just before it for PreviousCommentsConsumer. All subscriptions
 * share one CompositeDisposable, which release clears.
 */
package com.vk.wall.thread

import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.ui.holder.comment.CommentViewHolderListener
import com.vk.api.wall.WallGetComments
import com.vk.lists.ListDataSet
import com.vk.lists.PaginationHelper
import com.vk.wall.CommentActions
import com.vk.wall.CommentDisplayItem
import com.vk.wall.CommentsItemsBuilder
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * A comment's thread: the comment, then its replies page by page from wall.getComments. Opened for
 * a target reply, the first page is the one that holds it (start_comment_id), the screen scrolls
 * to it, and "show more" above brings the earlier replies.
 */
class CommentThreadPresenter(
    val view: CommentThreadFragment,
    private val ownerId: Int,
    private val postId: Int,
    var comment: NewsComment?,
    val targetCommentId: Int
) : CommentViewHolderListener, PaginationHelper.PaginationCallback<WallGetComments.Result> {
    val dataSet = ListDataSet<CommentDisplayItem>()
    val itemsBuilder = CommentsItemsBuilder()
    val listController: CommentThreadFragment get() = view
    val isAtTop: Boolean get() = view.isAtTop()
    private val disposables = CompositeDisposable()
    /** Where the earliest reply loaded so far stands in the thread. */
    private var topOffset = 0

    fun setCommentsCount(comment: NewsComment) = view.showRepliesCount(comment.repliesCount)

    fun setRefreshing(refreshing: Boolean) = view.setRefreshing(refreshing)

    /**
     * Only the end of loading is handled: the first show-more row is marked idle and redrawn, and
     * with no such row nothing happens.
     */
    fun setLoadingAbove(loading: Boolean) {
        if (!loading) {
            dataSet.indexOfFirst(ShowMorePositionPredicate.instance).takeIf { it >= 0 }?.let {
                dataSet[it].setLoading(false)
                dataSet.notifyItemChanged(it)
            }
        }
    }

    private fun request(offset: Int, count: Int, startCommentId: Int = 0) =
        WallGetComments(ownerId, postId, comment?.id ?: 0, offset, count, startCommentId)

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<WallGetComments.Result> =
        request(0, helper.pageSize, targetCommentId).toUiObservable()

    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<WallGetComments.Result> =
        request(helper.offset, helper.pageSize).toUiObservable()

    override fun onNewData(observable: Observable<WallGetComments.Result>, isReload: Boolean, helper: PaginationHelper) {
        // Without a comment there is no thread to show, and the observable is never subscribed.
        val comment = comment ?: return
        if (isReload) {
            // On reload the comment's held replies are cleared before it becomes the list's only
            // row.
            comment.replies.clear()
            dataSet.setItems(itemsBuilder.buildItems(listOf(comment)))
        }
        // The reload page's offset becomes topOffset, which marks where the target reply's page
        // starts in the thread.
        disposables.add(observable.doOnNext { if (isReload) topOffset = it.offset }
            .subscribe(CommentsLoadedConsumer(this, helper), ErrorToastConsumer.instance))
    }

    /** The page of replies just before the earliest one shown. */
    override fun onShowMoreClick(item: CommentDisplayItem) {
        val comment = comment ?: return
        // Takes the page just before topOffset, cut at zero: topOffset 45 gives offset 25 and
        // count 20, and topOffset 12 gives offset 0 and count 12.
        val offset = Math.max(0, topOffset - PAGE_SIZE)
        val count = topOffset - offset
        // topOffset moves only once the page arrives, and an error clears the loading mark. The
        // last consumer argument is true when this page starts at offset 0.
        disposables.add(request(offset, count).toUiObservable().doOnNext { topOffset = offset }.doOnError { setLoadingAbove(false) }
            .subscribe(PreviousCommentsConsumer(this, comment, false, offset == 0), ErrorToastConsumer.instance))
    }

    override fun onRepliesClick(comment: NewsComment) {
    }

    override fun onCommentClick(comment: NewsComment) = CommentActions.show(view.requireContext(), ownerId, comment)

    override fun isAdmin() = false

    fun release() = disposables.clear()

    companion object {
        const val PAGE_SIZE = 20
    }
}
