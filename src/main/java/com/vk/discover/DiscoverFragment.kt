/*
 * Shows a paginated two-column grid of discover items held in a shared items container, loading
 * pages through a pagination helper that calls back into this fragment. `reload` and `loadNext`
 * return `DiscoverData` observables, `onNewData` subscribes the result consumers, and a fresh
 * first page clears both the adapter and the container when it arrives. Newsfeed notifications
 * remove entries or copy like and fave state into stored posts, and each change is persisted with
 * `saveItems`. Order matters: `onScreenCreate` builds the video helper, scroll listener and web
 * cache helper that `onCreateView` and `onViewCreated` attach, and `onScreenDestroyView` and
 * `onScreenDestroy` detach and release them. Screen resume and pause drive video autoplay,
 * view-time checks and the menu counter.
 */
package com.vk.discover

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.vk.articles.preload.WebCacheRecyclerViewHelper
import com.vk.attachpicker.events.NotificationListener
import com.vk.common.OnScreenTimeChecker
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.Dismissable
import com.vk.core.util.Screen
import com.vk.core.view.ModernSearchView
import com.vk.discover.holders.BasePostHolder
import com.vk.discover.holders.PostHolder
import com.vk.dto.discover.DiscoverIntent
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.PromoPost
import com.vk.extensions.dpToPx
import com.vk.extensions.ViewExt
import com.vk.hints.HintDismissable
import com.vk.hints.HintsManager
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.attachTo
import com.vk.lists.RecyclerPaginatedView
import com.vk.navigation.ScrolledToTop
import com.vk.navigation.autoplay.FragmentWithAutoPlay
import com.vk.newsfeed.RecyclerHolderVisibilityTracker
import com.vk.newsfeed.controllers.NewsfeedController
import com.vk.search.fragment.DiscoverSearchFragment
import com.dalsaza.lite.MenuCounterUpdater
import com.dalsaza.lite.MenuCountersState
import com.dalsaza.lite.R
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.data.Analytics
import com.dalsaza.lite.media.VideoRecyclerViewHelper
import com.dalsaza.lite.utils.L

import io.reactivex.Observable

import kotlin.math.max

import me.brasavel.appkit.preloading.RecyclerToListViewScrollListener
import me.brasavel.appkit.utils.V

/**
 * Implements the pagination, holder, view-time, layout and hint callbacks itself, so every
 * listener reads and writes the same container, adapter and views held below.
 */
class DiscoverFragment : BaseFragment(),
    View.OnLayoutChangeListener,
    OnScreenTimeChecker.Callback,
    BasePostHolder.Callback,
    HintDismissable,
    PaginationHelper.PaginationCallback<DiscoverItemsResponse>,
    FragmentWithAutoPlay,
    ScrolledToTop {

    /**
     * Shared with `DiscoverFeedFragment` when an item is opened, and its `state` holds the current
     * item and the load time read by `scrollToLastItem` and `isCacheExpired`.
     */
    var itemsContainer = DiscoverItemsContainer()

    private var paginationHelper: PaginationHelper? = null
    /**
     * Created on first access with a UI config picked from the current account's discover mode.
     * The span lookup, the video helper and the web cache helper all use this one instance.
     */
    val adapter by lazy {
        DiscoverAdapter(
            this,
            DiscoverUiConfig.forVersion(VKAccountManager.getCurrent().discoverUiMode),
            this,
            isTabMode()
        )
    }

    /**
     * Delegates per-position span widths to the adapter, within the two columns set in
     * `onCreateView`.
     */
    private val lookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(i: Int) = adapter.getSpanSize(i)
    }

    private var itemDecorator: DiscoverItemDecorator? =
        null
    private var searchView: ModernSearchView? = null
    private var paginatedView: RecyclerPaginatedView? = null
    private var viewTimeChecker: ViewTimeChecker? = null
    private var holderVisibilityTracker: RecyclerHolderVisibilityTracker? = null

    private var counterView: TextView? = null
    private var videoHelper: VideoRecyclerViewHelper? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    private var onResumeCallback: (() -> Unit)? = null
    private var webCacheHelper: WebCacheRecyclerViewHelper? = null

    private var startFrom: String = "0"

    private var dismissable: Dismissable? = null

    /**
     * Only ids 100 and 102 reach a branch, and any other id is ignored.
     */
    private inner class NewsEntryListener : NotificationListener<NewsEntry> {
        override fun onNotification(notificationId: Int, view: Int, entry: NewsEntry) {
            when (notificationId) {
                100 -> removeNewsEntry(entry)
                102 -> updatePostState(entry)
            }
        }
    }

    private val notificationListener =
        NewsEntryListener()

    /**
     * Returns null when there is no list, otherwise Unit. The old decorator is removed first so
     * repeated calls don't stack decorations. Phones get 0 padding. For a tablet 1024dp wide the
     * padding is max(16, (1024-924)/2) = 50dp, and at 900dp it is max(16, -12) = 16dp, converted
     * to pixels by `V.dp`.
     */
    private fun updateItemDecoration(view: RecyclerView?): Unit? {
        view ?: return null
        itemDecorator?.let { view.removeItemDecoration(it) }
        val isTablet = Screen.isTablet(view.context)
        val width = resources.configuration.screenWidthDp
        val horizontalPadding = when {
            !isTablet -> 0
            else -> V.dp(max(16, (width - 924) / 2).toFloat())
        }
        itemDecorator =  DiscoverItemDecorator(adapter, resources, horizontalPadding, isTablet)
        view.addItemDecoration(itemDecorator!!)
        return Unit
    }

    /**
     * Autoplay is allowed only while the screen is visible and the app is not in the background.
     */
    private fun canAutoPlay()= !isScreenHidden() && !isInBackground()

    override fun resumeAutoPlay() {
        if(canAutoPlay()) {
            videoHelper?.let {
                it.resume()
                it.play()
            }
        }
    }

    override fun pauseAutoPlay(){
        videoHelper?.pause()
    }

    override fun setDismissable(dismissable: Dismissable?) {
        this.dismissable = dismissable
    }

    /**
     * Fast repeated clicks are dropped so only one feed screen opens. The tapped item is stored in
     * the shared state before the feed screen opens, and the request code 1024 is the one
     * `onActivityResult` checks.
     */
    override fun openDiscoverItem(item: DiscoverItem, ctx: Context) {
        if (ViewExt.isFastClick()) {
            return
        }
        itemsContainer.state.currentItem = item
        DiscoverFeedFragment.Builder(itemsContainer, "discover").openForResult(this, 1024)
    }

    /**
     * On return from the feed screen, the cached items are reloaded from `DiscoverData` and handed
     * to `ItemsReloadConsumer`, with errors going to `ErrorLogConsumer`.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1024) {
            DiscoverData.loadCached().subscribe(
                ItemsReloadConsumer(this),
                ErrorLogConsumer
            )
        }
    }

    fun scrollToLastItem() {
        // The index is -1 when the current item is null or no longer in the container, and then
        // nothing scrolls.
        val lastIndex = itemsContainer.items.indexOf(itemsContainer.state.currentItem)
        if (lastIndex >= 0) {
            paginatedView?.recyclerView?.scrollToPosition(lastIndex)
        }
    }

    fun removeNewsEntry(entry: NewsEntry) {
        // Matches by entry equality and takes the last match. An entry not in the container
        // returns early without saving.
        val index = itemsContainer.items.indexOfLast { entry == it.entry }
        if (index < 0) return
        val discoverItem = itemsContainer.items[index]
        itemsContainer.remove(discoverItem.entry)
        // Searched separately from the container, since the adapter list is its own list with its
        // own positions.
        val adapterIndex = adapter.list.indexOfLast {
            entry == it.entry
        }
        if (adapterIndex >= 0) {
            // A single-template item is removed as one row. Any other template makes the whole
            // adapter refresh.
            if (discoverItem.template.isSingle) {
                adapter.removeItem(adapterIndex)
            } else {
                adapter.refresh()
            }
        }

        // Runs whenever the entry was found in the container, even when the adapter held no
        // matching row.
        saveItems()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Tab mode and standalone mode inflate different layouts, and tab mode also changes
        // padding, autoplay and counter handling elsewhere.
        val layout = if (isTabMode()) R.layout.fragment_discover_tab else R.layout.fragment_discover

        val view = inflater.inflate(layout, container, false) as View
        ViewExt.findView<View>(view, R.id.toolbar_settings) { }

        ViewExt.findView<RecyclerPaginatedView>(view, R.id.list).also {
            paginatedView = it
            it.setLayoutType(AbstractPaginatedView.LayoutType.GRID)
                .setSpanCountLookup { 2 }
                .setSpanSizeLookup(lookup)
                .build()
            it.setAdapter(adapter)

            // Pages hold 20 items, and the next page is requested 4 items before the end.
            // `PaginationPreloadCallback` is told when that happens.
            val builder = PaginationHelper.createWithStartFrom(this).setPageSize(20).setPreloadCount(4).setPreloadCallback(
                PaginationPreloadCallback(
                    this
                )
            )

            paginationHelper =
                builder.attachTo(it)
            updateItemDecoration(it.recyclerView)
            // scrollListener is created in onScreenCreate(), so onScreenCreate() must have run before
            // this view is built, or this throws.
            it.recyclerView.addOnScrollListener(scrollListener!!)
            // Tab mode gets 4dp of top padding and every mode gets 8dp at the bottom. With
            // clipping off, items scroll through the padding instead of being cut at it.
            it.recyclerView.setPadding(
                it.recyclerView.paddingLeft,
                if(isTabMode())  resources.dpToPx(4.0f) else 0,
                it.recyclerView.paddingRight,
                resources.dpToPx(8f)
            )
            it.recyclerView.clipToPadding = false
            viewTimeChecker = ViewTimeChecker(it.recyclerView, this)
            holderVisibilityTracker = RecyclerHolderVisibilityTracker(it.recyclerView)
            // Each scroll re-checks which items are on screen, for both view timing and holder
            // visibility.
            it.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    viewTimeChecker?.update()
                    holderVisibilityTracker?.update()
                }
            })
            it.recyclerView.addOnLayoutChangeListener(this)
        }
        // A click on the search view and its static mode both open the same search screen. Both
        // use `activity!!`, so they need the fragment to be attached.
        searchView = ViewExt.findView<ModernSearchView>(view, R.id.search) {
            DiscoverSearchFragment.DiscoverSearchBuilder()
                .prepare()
                .open(activity!!)
        }
        searchView?.setStaticMode {
            DiscoverSearchFragment.DiscoverSearchBuilder().prepare().open(activity!!)
        }

        counterView = view.findViewById<TextView>(R.id.counter)

        return view
    }

    override fun reload(
        helper: PaginationHelper,
        isPullToRefresh: Boolean
    ): Observable<DiscoverItemsResponse> {
        // Only pull-to-refresh drops the cache and sends RELOAD. The first load sends INITIAL.
        if(isPullToRefresh) DiscoverData.clearCache()
        // The old list is cleared in `doOnNext`, so it stays on screen until a response arrives
        // and is left as is if the load errors.
        return DiscoverData.loadFirstPage(isPullToRefresh, if (isPullToRefresh) DiscoverIntent.RELOAD else DiscoverIntent.INITIAL).doOnNext {
            adapter.clear()
            itemsContainer.clear()
        }
    }

    override fun loadNext(
        from: String,
        helper: PaginationHelper
    ): Observable<DiscoverItemsResponse> {
        // The cursor comes from the pagination helper, and no intent is passed for later pages.
        return DiscoverData.loadNextPage(from, null)
    }

    override fun onNewData(
        observable: Observable<DiscoverItemsResponse>,
        refreshing: Boolean,
        helper: PaginationHelper
    ) {
        // Success goes to `LoadSuccessConsumer`, and failure goes to `LoadErrorConsumer`, which is
        // told whether this was a refresh. The subscription is registered with `addDisposable`.
        val subscription = observable.subscribe(
            LoadSuccessConsumer(this, helper),
            LoadErrorConsumer(this, refreshing, helper)
        )
        addDisposable(subscription)
    }

    override fun flushViewStats() {
        val analytics: Analytics =
            Analytics.instance()
        analytics.viewTracker.flush()
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        viewTimeChecker?.update()
    }

    override fun onViewTime(key: Any, timeInView: Long) {
        // Only discover items that have an entry are tracked. A post reports its own owner and
        // post ids, a promo post reports those of its wrapped post, and other entry types are
        // ignored. The time is cut from Long to Int.
        if (key !is DiscoverItem) return
        val trackCode = key.trackCode
        val newsEntry = key.entry ?: return
        if (newsEntry is Post) {
            Analytics.instance().viewTracker.trackView("discover", trackCode, newsEntry.ownerId, newsEntry.postId, timeInView.toInt())
        } else if (newsEntry is PromoPost) {
            Analytics.instance().viewTracker.trackView("discover", trackCode, newsEntry.post.ownerId, newsEntry.post.postId, timeInView.toInt())
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The web cache helper comes from `onScreenCreate` and is attached only once the list view
        // exists.
        paginatedView?.recyclerView?.let {
            webCacheHelper?.attach(it)
        }
    }

    override fun onScreenResume() {
        super.onScreenResume()
        // In tab mode autoplay is not resumed here.
        if(!isTabMode()) {
            resumeAutoPlay()
        }
        viewTimeChecker?.update()
        if (!isTabMode()) {
        }
        val count = MenuCountersState.getDiscoverCounter()
        // A count of zero or less passes null instead of "0".
        ViewUtils.setText(counterView, if (count > 0) count.toString() else null, true)
        // Runs any callback left pending by `setOnResumeCallback`.
        onResumeCallback?.invoke()
    }

    override fun onScreenPause() {
        super.onScreenPause()
        // Outside tab mode, leaving the screen pauses video and sets the discover menu counter
        // back to 0.
        if(!isTabMode()) {
            pauseAutoPlay()
            resetCounter()
        }
        viewTimeChecker?.pause()
        if (!isTabMode()) {
        }
    }

    override fun onScreenDestroy() {
        super.onScreenDestroy()
        // The helper is released and dropped here, at the end of the screen's life, not when the
        // view is destroyed.
        videoHelper?.release()
        videoHelper = null
        scrollListener = null
        NewsfeedController.notifier.unregister(notificationListener)
    }

    override fun onScreenHiddenChanged(hidden: Boolean) {
        super.onScreenHiddenChanged(hidden)
        // When the screen is shown again after the cache TTL has passed, it jumps to the top
        // without animation, clears the old items and reloads the first page.
        if (!hidden && isCacheExpired()) {
            scrollToTop(false)

            adapter.clear()
            itemsContainer.clear()

            paginationHelper?.reload()
        }
    }

    /**
     * Reports that the scroll was handled, and uses the animated path.
     */
    override fun scrollToTop(): Boolean {
        scrollToTop(true)
        return true
    }

    fun scrollToTop(postponed: Boolean) {
        adapter.scrollToTop()
        val appBar = view?.let { ViewExt.findView<AppBarLayout>(it, R.id.app_bar) }
        // The second argument to setExpanded is the animate flag. scrollToTop() animates, while
        // the path in onScreenHiddenChanged() does not.
        appBar?.setExpanded(true, postponed)
        paginatedView?.recyclerView?.scrollToPosition(0)
    }

    override fun onScreenDestroyView() {
        // Detaches the helpers and drops every view reference, so nothing from the destroyed
        // hierarchy is kept. `scrollListener` must still be set here, which holds because
        // `onScreenDestroy` clears it later.
        super.onScreenDestroyView()
        paginatedView?.recyclerView?.let {
            webCacheHelper?.detach(it)
        }
        searchView = null
        paginationHelper = null
        itemDecorator = null
        paginatedView?.recyclerView?.removeOnScrollListener(scrollListener!!)
        paginatedView = null
        viewTimeChecker = null
        holderVisibilityTracker = null
        counterView = null
    }

    override fun onScreenStart() {
        super.onScreenStart()

        // The hint is shown only while the screen is visible and the hints manager still allows
        // this key. It is anchored to the settings icon through a pre-draw listener.
        if (!isScreenHidden() && HintsManager.shouldShow("discover:add_friends")) {
            (view?.let { ViewExt.findView<ImageView>(it, R.id.toolbar_settings) })?.let {
                it.viewTreeObserver?.addOnPreDrawListener(
                    ThumbnailPreDrawListener(
                        this,
                        it
                    )
                )
            }
        }
    }

    override fun onScreenStop() {
        super.onScreenStop()
        // Dismisses any hint handed over through `setDismissable`.
        dismissable?.dismiss()
    }

    /**
     * Both times are in milliseconds. For example, with a TTL of 60000 an item set loaded 70000 ms
     * ago counts as expired.
     */
    fun isCacheExpired() = System.currentTimeMillis() - itemsContainer.state.loadTime > VKAccountManager.getCurrent().discoverCacheTtl

    override fun setOnResumeCallback(callback: () -> Unit) {
        if (onResumeCallback == null) {
            // The wrapper clears itself after it runs, so the callback fires only once.
            onResumeCallback = {
                callback()
                onResumeCallback = null
            }
            // If isScreenResumed() already holds, the callback runs at once and is not kept for onScreenResume().
            if (isScreenResumed()) onResumeCallback?.invoke()
        } else {
            // While a callback is still pending, a second call is only logged and its callback is
            // dropped.
            L.e("You try rewrite callback before invoke! fix or change to collection")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The decoration is rebuilt because the tablet padding depends on the new screen width.
        updateItemDecoration(paginatedView?.recyclerView)
        dismissable?.dismiss()
    }

    override fun onScreenCreate(savedInstanceState: Bundle?) {
        super.onScreenCreate(savedInstanceState)

        // These helpers must exist before `onCreateView`, which adds `scrollListener` to the list.
        videoHelper = VideoRecyclerViewHelper(activity).apply { setAutoPlayProvider(this@DiscoverFragment.adapter) }
        scrollListener =
            RecyclerToListViewScrollListener(videoHelper)
        // The argument 6 goes to the helper's constructor as given. The adapter is set as its
        // provider.
        webCacheHelper = WebCacheRecyclerViewHelper(6).apply { setProvider(this@DiscoverFragment.adapter) }
        NewsfeedController.notifier.apply {
            // These ids match the branches in NewsEntryListener. onScreenDestroy() unregisters the listener.
            register(100, notificationListener)
            register(102, notificationListener)
        }
    }


    override fun onHintDismissed() {
    }

    fun updatePostState(entry: NewsEntry) {
        // Every matching post is updated, and like and fave flags are copied only when they
        // differ. `saveItems` runs for each match.
        itemsContainer.items.forEachIndexed { index, discoverItem ->
            if (discoverItem.entry is Post && discoverItem.entry == entry && entry is Post) {
                val post = discoverItem.entry as Post
                val updatedText = post.isLiked != entry.isLiked
                if (updatedText) post.setLiked(entry.isLiked)
                val fame = post.isFaved != entry.isFaved
                if (fame) post.isFaved = entry.isFaved
                saveItems()
                val holder = adapter.findHolder(index)
                // With no bound holder the adapter rebinds the position. A bound `PostHolder`
                // redraws only its likes, and only when the like flag changed.
                if (holder == null) {
                    adapter.updateItem(index)
                } else if (holder is PostHolder && updatedText) {
                    holder.updateLikes()
                }
            }
        }
    }

    /**
     * With no arguments or no `tab_mode` key, the fragment is in standalone mode.
     */
    private fun isTabMode() = arguments?.getBoolean("tab_mode") == true

    fun saveItems() {
        DiscoverData.save(itemsContainer)
    }

    companion object {
        /**
         * Sets the stored counter to 0 and then pushes the new value to the menu.
         */
        fun resetCounter() {
            MenuCountersState.setDiscoverCounter(0)
            MenuCounterUpdater.update()
        }
    }
}
