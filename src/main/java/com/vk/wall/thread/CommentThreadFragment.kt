/*
 * Hosts a comment's reply thread. onCreateView builds the presenter from the Builder's arguments,
 * gives it and its dataset to a CommentsAdapter focused on the target reply, and attaches a
 * PaginationHelper that calls back into the presenter. The presenter drives the screen through the
 * public methods here: it sets the toolbar's title or subtitle to a replies count and scrolls the
 * list. Releasing the presenter and holders in onDestroyView stops pending requests once the view
 * is gone.
 */
package com.vk.wall.thread

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.R
import com.dalsaza.lite.g.CommentsAdapter
import com.vk.core.fragments.BaseFragment
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.attachTo
import com.vk.navigation.Navigator
import com.vk.wall.CommentsListContract

/** The replies of a comment, under it (CommentThreadPresenter). */
class CommentThreadFragment : BaseFragment(), CommentsListContract.View {
    private var presenter: CommentThreadPresenter? = null
    private var adapter: CommentsAdapter? = null
    private var list: RecyclerPaginatedView? = null
    private var toolbar: Toolbar? = null

    /**
     * targetCommentId defaults to 0, the same value that the presenter's request uses when no
     * start comment is given.
     */
    class Builder(ownerId: Int, postId: Int, comment: NewsComment, targetCommentId: Int = 0) : Navigator(CommentThreadFragment::class.java) {
        init {
            args.putInt(OWNER_ID, ownerId)
            args.putInt(POST_ID, postId)
            args.putParcelable(COMMENT, comment)
            args.putInt(TARGET_ID, targetCommentId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.newsfeed_fragment, container, false)
        val args = arguments!!
        // A new presenter is made each time the view is created, so rows and offsets do not
        // survive view recreation.
        val presenter = CommentThreadPresenter(this, args.getInt(OWNER_ID), args.getInt(POST_ID),
            args.getParcelable(COMMENT), args.getInt(TARGET_ID))
        this.presenter = presenter
        toolbar = view.findViewById(R.id.toolbar)
        toolbar!!.setTitle(R.string.comment_thread_title)
        val list = view.findViewById<RecyclerPaginatedView>(R.id.list)
        this.list = list
        val adapter = CommentsAdapter(presenter, presenter.dataSet)
        adapter.setFocusedCommentId(presenter.targetCommentId)
        this.adapter = adapter
        list.setAdapter(adapter)
        PaginationHelper.createWithStartFrom(presenter).setPageSize(CommentThreadPresenter.PAGE_SIZE).attachTo(list)
        return view
    }

    override fun onDestroyView() {
        presenter?.release()
        adapter?.releaseHolders()
        super.onDestroyView()
    }

    override fun updateRepliesCount(count: Int) {
        // The quantity string picks its plural form by count and also formats the number into the
        // text.
        toolbar?.subtitle = resources.getQuantityString(R.plurals.comment_replies, count, count)
    }

    fun showRepliesCount(count: Int) {
        toolbar?.title = resources.getQuantityString(R.plurals.comment_replies, count, count)
    }

    fun setRefreshing(refreshing: Boolean) {
    }

    /**
     * canScrollVertically(-1) is true while there is content above, and a missing list counts as
     * being at the top.
     */
    fun isAtTop() = list?.recyclerView?.canScrollVertically(-1) != true

    /** Scrolls once the rows are laid out. */
    fun scrollToPosition(index: Int) {
        val action = ScrollToIndexAction(this, index)
        // ScrollToIndexAction runs later from the view's message queue; with no list the scroll is
        // dropped.
        list?.recyclerView?.post { action() }
    }

    fun scrollTo(index: Int) {
        (list?.recyclerView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
    }

    fun onPreviousLoaded() {
    }

    companion object {
        private const val OWNER_ID = "owner_id"
        private const val POST_ID = "post_id"
        private const val COMMENT = "comment"
        private const val TARGET_ID = "target_comment_id"
    }
}
