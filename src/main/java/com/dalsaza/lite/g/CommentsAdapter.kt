/*
 * Recycler adapter for a comment list that maps each display item to a view type and a holder, and
 * reports image URLs for prefetching. The presenter is held weakly. While it lives,
 * onCreateViewHolder builds typed holders wired to it and records each one in holderRefs. Once it
 * is gone, only stub holders are made and binding sees no admin rights. getItemViewType remaps
 * archived comment rows, and both prefetch methods go through it, so their results follow the
 * remapped type. releaseHolders() is how the recorded comment holders get released.
 */
package com.dalsaza.lite.g

import android.support.v7.widget.RecyclerView.ViewHolder
import android.view.ViewGroup
import com.vk.lists.ListDataSet
import com.vk.lists.SimpleAdapter
import com.vk.wall.CommentDisplayItem
import com.vk.wall.CommentsListContract
import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.attachments.ImageAttachment
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.ui.holder.comment.AbsCommentViewHolder
import com.dalsaza.lite.ui.holder.comment.ArchivedCommentViewHolder
import com.dalsaza.lite.ui.holder.comment.BaseCommentViewHolder
import com.dalsaza.lite.ui.holder.comment.CommentViewHolder
import com.dalsaza.lite.ui.holder.comment.CommentViewHolderListener
import com.dalsaza.lite.ui.holder.comment.DeletedByUserCommentHolder
import com.dalsaza.lite.ui.holder.comment.ReplyBarHolder
import com.dalsaza.lite.ui.holder.comment.ShowMoreArrowDownHolder
import com.dalsaza.lite.ui.holder.comment.ShowMoreHolder
import com.dalsaza.lite.ui.holder.comment.SmallCommentViewHolder
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import me.brasavel.appkit.preloading.PrefetchInfoProvider

class CommentsAdapter(presenter: CommentsListContract.Presenter, dataSet: ListDataSet<CommentDisplayItem>) : SimpleAdapter<CommentDisplayItem, ViewHolder>(dataSet), PrefetchInfoProvider {

    /**
     * Weak, so the adapter does not keep the presenter alive; every use must handle get()
     * returning null.
     */
    private val presenterRef: WeakReference<CommentsListContract.Presenter>
    /**
     * Weak references to the holders created while the presenter existed; only releaseHolders()
     * reads them.
     */
    private val holderRefs: ArrayList<WeakReference<ViewHolder>>
    /**
     * -1 means no comment is waiting to be highlighted. The 0 given here is replaced with -1 in
     * init.
     */
    private var focusedCommentId: Int = 0

    init {
        this.presenterRef = WeakReference(presenter)
        this.holderRefs = ArrayList(MIN_REFS_COUNT)
        this.focusedCommentId = -1
    }

    override fun onBindViewHolder(vh: ViewHolder, i: Int) {
        val item = getItem(i)
        val commentId = item.comment.id
        // The cast requires every created holder, stub holders included, to be an
        // AbsCommentViewHolder.
        val holder = vh as AbsCommentViewHolder
        holder.bind(item)
        val presenter = presenterRef.get()
        if (focusedCommentId == commentId) {
            // The focus is cleared on the first match, so the comment is highlighted once and not
            // again when its row is rebound.
            focusedCommentId = -1
            holder.highlight()
        }
        if (holder is BaseCommentViewHolder) {
            // Without a presenter, admin mode is off.
            val isAdmin = presenter != null && presenter.isAdmin()
            holder.setAdmin(isAdmin)
        }
    }

    override fun getItemViewType(i: Int): Int {
        val item = getItem(i)
        // Every item's comment must be a NewsComment, or this cast throws.
        val comment = item.comment as NewsComment
        val originalType = item.viewType
        // Archived comments are shown with their own holder type
        return if (comment.archived && isArchived(originalType)) {
            typeArchived
        } else originalType
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val presenter = presenterRef.get()

        if (presenter != null) {
            // View types not listed here get a StubHolder, which is still added to holderRefs.
            val holder = when (i) {
                typeComment -> CommentViewHolder(parent, presenter as CommentViewHolderListener)
                typeArchived -> ArchivedCommentViewHolder(parent, presenter)
                typeSmallComment, typeSmallCommentAlt -> SmallCommentViewHolder(parent, presenter as CommentViewHolderListener)
                typeReplyBar -> ReplyBarHolder(parent, presenter)
                typeShowMore -> ShowMoreHolder(parent, presenter)
                typeShowMoreArrowDown -> ShowMoreArrowDownHolder(parent, presenter)
                typeDeletedByUser -> DeletedByUserCommentHolder(parent, presenter)
                else -> StubHolder(parent)
            }
            holderRefs.add(WeakReference<ViewHolder>(holder))
            return holder
        } else {
            // Holders made without a presenter are not recorded in holderRefs.
            val dumbHolder = StubHolder(parent)
            return dumbHolder
        }
    }

    /** The comment rows that show as archived when their comment is. */
    private fun isArchived(viewType: Int) = viewType == typeComment || viewType == typeSmallComment || viewType == typeSmallCommentAlt

    /**
     * Calls release() on every comment holder that is still reachable and keeps its reference, so
     * a later call releases the same holder again.
     */
    fun releaseHolders() {
        val it = holderRefs.iterator()

        // References that no longer point to a comment holder are dropped
        while (it.hasNext()) {
            val wr = it.next()
            val holder = wr.get()

            if (holder is AbsCommentViewHolder) {
                holder.release()
            } else {
                it.remove()
            }
        }
    }

    /**
     * Takes effect on the next bind of the row whose comment id matches. -1, or an id not in the
     * list, highlights nothing.
     */
    fun setFocusedCommentId(commentId: Int) {
        this.focusedCommentId = commentId
    }

    /**
     * Index 0 is the author photo, and index n is the n-th image attachment; other attachments are
     * skipped. For example, with attachments [image A, video, image B], index 2 returns B's URL
     * and index 3 returns null. A reply bar returns the current account's photo for any index.
     */
    override fun getImageUrl(position: Int, index: Int): String? {
        val type = getItemViewType(position)

        if (type == typeReplyBar) {
            val profile = VKAccountManager.getCurrent()
            return profile.photo
        }
        if (index == 0) {
            return getItem(position).comment.photo
        }

        var attachIndex = 0
        for (attachment in getItem(position).comment.attachments) {
            if (attachment is ImageAttachment) {
                attachIndex++
                if (attachIndex == index)
                    return attachment.imageUrl
            }
        }
        return null
    }

    /**
     * Matches getImageUrl(): one author photo plus one per image, so two images give 3. The reply bar gives
     * 1, and every other type, including archived and the alternate small type, gives 0.
     */
    override fun getImageCount(position: Int): Int {
        val type = getItemViewType(position)

        if (type == typeComment || type == typeSmallComment) {
            val comment = getItem(position).comment
            var photoCount = 1
            for (attachment in comment.attachments) {
                if (attachment is ImageAttachment) {
                    photoCount++
                }
            }
            return photoCount
        }

        return if (type == typeReplyBar) 1 else 0
    }

    companion object {

        /**
         * Initial capacity of holderRefs; the list still grows beyond it.
         */
        private val MIN_REFS_COUNT = 50
        /**
         * Each incrementAndGet below runs once, when the companion is initialized, so the types
         * get distinct consecutive ids in declaration order. Reordering these lines changes the
         * ids.
         */
        private val idCounter = AtomicInteger(81)
        val typeComment = idCounter.incrementAndGet()
        val typeArchived = idCounter.incrementAndGet()
        val typeSmallComment = idCounter.incrementAndGet()
        val typeReplyBar = idCounter.incrementAndGet()
        val typeShowMoreArrowDown = idCounter.incrementAndGet()
        val typeSmallCommentAlt = idCounter.incrementAndGet()
        val typeShowMore = idCounter.incrementAndGet()
        val typeDeletedByUser = idCounter.incrementAndGet()
    }

}
