package com.vk.discover

import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.view.ViewTreeObserver
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.posts.PostDisplayItem
import com.dalsaza.lite.utils.L
import com.vk.core.util.Dismissable
import com.vk.hints.HintsManager
import com.vk.lists.PaginationHelper
import com.vk.lists.PreloadCallback
import com.vk.newsfeed.helpers.prefetch.HeaderPrefetchHelper
import io.reactivex.functions.Consumer

/** A page of blocks for the screen: a first page replaces the blocks (and dates the list), a next one adds to them. */
class LoadSuccessConsumer(private val fragment: DiscoverFragment, private val helper: PaginationHelper) : Consumer<DiscoverItemsResponse> {
    override fun accept(response: DiscoverItemsResponse) {
        val container = fragment.itemsContainer
        if (container.items.isEmpty()) container.state.loadTime = response.loadTime
        container.add(response)
        fragment.adapter.addItems(response.items)
        helper.setNextFrom(response.nextFrom)
        fragment.saveItems()
    }
}

/** A page that failed: the list shows its error state (PaginationHelper); the cause goes to the log. */
class LoadErrorConsumer(private val fragment: DiscoverFragment, private val refreshing: Boolean, private val helper: PaginationHelper) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        L.e("discover: " + (if (refreshing) "first" else "next") + " page failed at " + helper.nextFrom + " on " + fragment, e)
    }
}

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        L.e("discover", e)
    }
}

/** The saved blocks, back on screen after the discover feed closes, scrolled to the block last opened there. */
class ItemsReloadConsumer(private val fragment: DiscoverFragment) : Consumer<DiscoverItemsContainer> {
    override fun accept(container: DiscoverItemsContainer) {
        fragment.itemsContainer = container
        fragment.adapter.setItems(container.items)
        fragment.scrollToLastItem()
    }
}

/** Fetches the owner's photo of the post of a block before it scrolls into view. */
class PaginationPreloadCallback(private val fragment: DiscoverFragment) : PreloadCallback {
    override fun preload(position: Int) {
        val entry = fragment.adapter.list.getOrNull(position)?.entry ?: return
        prefetchHelper.prefetch(PostDisplayItem(entry, entry, 0))
    }

    companion object {
        private val prefetchHelper = HeaderPrefetchHelper()
    }
}

/** Shows the "add friends" hint under the toolbar's button once it is laid out, the first time only. */
class ThumbnailPreDrawListener(private val fragment: DiscoverFragment, private val anchor: ImageView) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        anchor.viewTreeObserver.removeOnPreDrawListener(this)
        if (!HintsManager.shouldShow(HINT) || anchor.windowToken == null) return true
        HintsManager.markShown(HINT)
        val text = TextView(anchor.context)
        text.setText(R.string.discover_hint_add_friends)
        val popup = PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.setOnDismissListener { fragment.onHintDismissed() }
        popup.showAsDropDown(anchor)
        fragment.setDismissable(Dismissable { popup.dismiss() })
        return true
    }

    companion object {
        private const val HINT = "discover:add_friends"
    }
}
