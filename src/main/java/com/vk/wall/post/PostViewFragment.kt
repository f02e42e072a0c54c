/*
 * Shows a post's owner and text above a paged list of its comments. PaginationHelper calls reload
 * and loadNext, both wall.getComments requests asking for up to THREAD_ITEMS replies per comment.
 * onNewData turns each page into rows through CommentsItemsBuilder and updates the helper's offset
 * and whether more remains. A replies link or "show more" opens CommentThreadFragment, and a tap
 * opens CommentActions. The video helper lives from onScreenCreate to onScreenDestroy, while
 * subscriptions and holders are released with the view.
 */
package com.vk.wall.post

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.R
import com.dalsaza.lite.g.CommentsAdapter
import com.dalsaza.lite.media.VideoRecyclerViewHelper
import com.dalsaza.lite.ui.holder.comment.CommentViewHolderListener
import com.vk.api.wall.WallGetComments
import com.vk.core.fragments.BaseFragment
import com.vk.dto.newsfeed.entries.Post
import com.vk.lists.ListDataSet
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.attachTo
import com.vk.navigation.Navigator
import com.vk.wall.CommentActions
import com.vk.wall.CommentDisplayItem
import com.vk.wall.CommentsItemsBuilder
import com.vk.wall.thread.CommentThreadFragment
import com.vk.wall.thread.ErrorToastConsumer
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * A post with its comments, page by page from wall.getComments, each with its first replies; a comment's
 * replies link or "show more replies" opens its thread (CommentThreadFragment), a tap on a comment its actions.
 */
class PostViewFragment : BaseFragment(), CommentViewHolderListener, PaginationHelper.PaginationCallback<WallGetComments.Result> {
    /**
     * Backs the adapter. onNewData is its only writer: it clears the list on reload and appends
     * otherwise.
     */
    private val dataSet = ListDataSet<CommentDisplayItem>()
    private val itemsBuilder = CommentsItemsBuilder()
    private val disposables = CompositeDisposable()
    private var adapter: CommentsAdapter? = null
    /**
     * Set from the arguments in onCreateView, so the request and click methods rely on the view
     * having been created first.
     */
    private lateinit var post: Post

    /** The list's inline video autoplay, resumed with the screen (ResumeAutoPlayAction). */
    var videoHelper: VideoRecyclerViewHelper? = null
        private set

    class Builder(post: Post) : Navigator(PostViewFragment::class.java) {
        init {
            args.putParcelable(POST, post)
        }
    }

    override fun onScreenCreate(savedInstanceState: Bundle?) {
        videoHelper = VideoRecyclerViewHelper(requireContext())
    }

    override fun onScreenResume() {
        ResumeAutoPlayAction(this).invoke()
    }

    override fun onScreenPause() {
        videoHelper?.pause()
    }

    override fun onScreenDestroy() {
        videoHelper?.release()
        videoHelper = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        post = arguments!!.getParcelable(POST)!!
        val view = inflater.inflate(R.layout.wall_post_view, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.post_view_title)
        view.findViewById<TextView>(R.id.post_view_owner).text = post.getOwner()?.name
        view.findViewById<TextView>(R.id.post_view_text).text = post.text
        val list = view.findViewById<RecyclerPaginatedView>(R.id.list)
        val adapter = CommentsAdapter(this, dataSet)
        this.adapter = adapter
        list.setAdapter(adapter)
        PaginationHelper.createWithStartFrom(this).setPageSize(PAGE_SIZE).attachTo(list)
        return view
    }

    override fun onDestroyView() {
        // Disposing pending page requests keeps a late answer from adding rows after the list is
        // gone. Holders are released before the view itself is torn down.
        disposables.clear()
        adapter?.releaseHolders()
        super.onDestroyView()
    }

    /**
     * The first page always starts at offset 0, whatever was loaded before.
     */
    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<WallGetComments.Result> =
        WallGetComments(post.ownerId, post.postId, 0, 0, helper.pageSize, 0, THREAD_ITEMS).toUiObservable()

    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<WallGetComments.Result> =
        WallGetComments(post.ownerId, post.postId, 0, helper.offset, helper.pageSize, 0, THREAD_ITEMS).toUiObservable()

    override fun onNewData(observable: Observable<WallGetComments.Result>, isReload: Boolean, helper: PaginationHelper) {
        disposables.add(observable.subscribe({ result ->
            if (isReload) {
                dataSet.clear()
            }
            dataSet.addAll(itemsBuilder.buildPostItems(result.comments))
            // The next offset counts from where this page started: a page at offset 20 with 20
            // comments sets 40.
            helper.setOffset(result.offset + result.comments.size)
            // Paging stops on an empty page or once the offset reaches the total. With count 45,
            // pages at 0 and 20 leave offset 40, which is below 45, so a third page is asked for;
            // it sets 45 and ends paging.
            helper.setHasMore(result.comments.isNotEmpty() && helper.offset < result.count)
        }, ErrorToastConsumer.instance))
    }

    override fun onRepliesClick(comment: NewsComment) {
        CommentThreadFragment.Builder(post.ownerId, post.postId, comment).open(requireContext())
    }

    /** "Show more replies" under a comment's first replies: its thread, at the last one shown here. */
    override fun onShowMoreClick(item: CommentDisplayItem) {
        // buildPostItems adds this row only when the comment holds at least one reply, so last()
        // has one to take.
        CommentThreadFragment.Builder(post.ownerId, post.postId, item.comment, item.comment.replies.last().id).open(requireContext())
    }

    override fun onCommentClick(comment: NewsComment) = CommentActions.show(requireContext(), post.ownerId, comment)

    override fun isAdmin() = false

    companion object {
        private const val POST = "post"
        private const val PAGE_SIZE = 20
        /** The replies of a comment that come with it. */
        private const val THREAD_ITEMS = 3
    }
}
