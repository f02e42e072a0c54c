/*
 * Base holder for news feed rows, built either by inflating a layout into the given parent or from
 * a ready view. bind takes a PostDisplayItem and copies its visibility, root entry, source title
 * and post interaction into the holder. It then refreshes tracking data, lets the display item set
 * up the view, and finally passes the entry to bindItem as T. rootEntry is lateinit, so
 * notifyRootEntry must only run after bind.
 */
package com.vk.newsfeed.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.PromoPost
import com.vk.newsfeed.DebugContainer
import com.dalsaza.lite.data.PostInteract
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.dalsaza.lite.ui.posts.PostDisplayItem
import me.brasavel.appkit.views.UsableRecyclerView

abstract class BaseNewsEntryHolder<T : NewsEntry> : RecyclerHolder<T>, UsableRecyclerView.Clickable {

    companion object {
        /**
         * Returns the view unchanged; both constructors pass through it.
         */
        private fun wrap(view: View, parent: ViewGroup): View {
            return view
        }
    }

    private var drawOverlay = false
    private var visible = true

    private var sourceTitle: String? = null
    lateinit var rootEntry: NewsEntry
        private set

    private var postInteract: PostInteract? = null
    private var listener: OnRootEntryListener? = null

    /** The list the row is made for. */
    lateinit var parent: ViewGroup
        private set

    /**
     * Inflates without attaching to the parent; the list adds the view itself.
     */
    constructor(layoutId: Int, parent: ViewGroup) : super(wrap(LayoutInflater.from(parent.context).inflate(layoutId, parent, false), parent), parent) {
        this.parent = parent
    }

    constructor(itemView: View, parent: ViewGroup) : super(wrap(itemView, parent), parent) {
        this.parent = parent
    }

    val resources: android.content.res.Resources
        get() = itemView.resources

    fun getSourceTitle(): String? {
        return sourceTitle
    }

    fun getPostInteract(): PostInteract? {
        return postInteract
    }

    open fun isVisible(): Boolean {
        return visible
    }

    fun setSourceTitle(sourceTitle: String?) {
        this.sourceTitle = sourceTitle
    }

    fun setOverlayState(drawOverlay: Boolean, even: Boolean) {
        this.drawOverlay = drawOverlay

        // Only DebugContainer rows react; for other views the flag is kept in drawOverlay alone.
        itemView?.let {
            if (it is DebugContainer) {
                val v: DebugContainer = it
                v.setDrawOverlay(drawOverlay)
                v.setEven(even)
                v.invalidate()
            }
        }
    }

    fun setListener(listener: OnRootEntryListener?) {
        this.listener = listener
    }

    open fun bind(displayItem: PostDisplayItem) {
        this@BaseNewsEntryHolder.visible = displayItem.visible

        this@BaseNewsEntryHolder.rootEntry = displayItem.rootEntry

        val it = displayItem.rootEntry
        // A PromoPost carries its tracking data on the wrapped post, so that post is updated
        // instead.
        if (it is Post) {
            (it as Post).trackData?.update(displayItem.trackInfo)
        } else if (it is PromoPost) {
            (it as PromoPost).post.trackData?.update(displayItem.trackInfo)
        }

        this@BaseNewsEntryHolder.sourceTitle = displayItem.sourceTitle

        this@BaseNewsEntryHolder.postInteract = displayItem.postInteract

        displayItem.bindView(itemView)

        // The cast to T is unchecked, so the entry must match the holder's type.
        bindItem(displayItem.entry as T)
    }

    /** A tap on the row; rows that open something override it. */
    override fun onClick() {
    }

    open fun notifyRootEntry() {
        // Nothing happens when no listener is set.
        listener?.onRootEntry(rootEntry)
    }

    interface OnRootEntryListener {
        fun onRootEntry(post: NewsEntry)
    }
}
