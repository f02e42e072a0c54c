/*
 * Shows the user's news feed as a list of cards made of several adapters: stories (optionally),
 * banners, an empty-feed placeholder and the entries' rows. PaginationHelper calls reload for the
 * first page and loadNext with the server's cursor for the following ones. onNewData then fills
 * the adapters, stores the next cursor and prefetches the rows' images. Entries leave the list
 * through removeEntry, called from the rows' menu actions and from event 100 of
 * NewsfeedController. Subclasses can change the request, the title, the toolbar menu, and whether
 * stories and the posting suggest are shown.
 */
package com.vk.newsfeed

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.api.base.ApiRequest
import com.vk.core.fragments.BaseFragment
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.feedlikes.FeedLikesFragment
import com.vk.attachpicker.events.NotificationListener
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.attachTo
import com.vk.navigation.Navigator
import com.vk.newsfeed.controllers.NewsfeedController
import com.vk.newsfeed.helpers.prefetch.FriendsRecommendationsHelperCreator
import com.vk.newsfeed.helpers.prefetch.HeaderPrefetchHelper
import com.vk.newsfeed.helpers.prefetch.LatestNewsEntryPrefetchHelper
import com.vk.newsfeed.helpers.prefetch.ImageAttachmentsPrefetchHelper
import com.vk.newsfeed.helpers.prefetch.PrettyCardsHelperCreator
import com.vk.newsfeed.helpers.prefetch.PrefetchHelper
import com.vk.newsfeed.items.notifications.UserNotificationsAdapter
import com.vk.newsfeed.items.posting.floating.FloatingSuggestPresenter
import com.vk.newsfeed.items.posting.floating.FloatingSuggestView
import com.vk.stories.d.StoriesBlockAdapter
import com.dalsaza.lite.data.UserNotification
import com.dalsaza.lite.R
import com.dalsaza.lite.api.newsfeed.NewsfeedGet
import com.dalsaza.lite.data.PostInteract
import com.dalsaza.lite.ui.CardItemDecorator
import com.dalsaza.lite.ui.posts.PostDisplayItem
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import me.brasavel.appkit.utils.V
import com.vk.newsfeed.adapters.NewsCardMergeAdapter
import com.vk.newsfeed.items.a.PlaceholderAdapter

/**
 * The news feed: the user's feed as cards, a post's rows on one card, loaded page by page. Its
 * toolbar opens the liked content, which lists its entries the same way.
 */
open class NewsfeedFragment : BaseFragment(), PaginationHelper.PaginationCallback<NewsfeedGet.Response> {

    class NewsfeedNavigator : Navigator(NewsfeedFragment::class.java)

    /**
     * Its callback takes a removed entry's rows out of the list.
     */
    private val adapter: EntriesAdapter = EntriesAdapter { entry -> removeEntry(entry) }
    private val banners = UserNotificationsAdapter()
    /**
     * Added to the cards only when hasStories is true, and loaded again on each reload.
     */
    private val stories = StoriesBlockAdapter()
    /** The row that says the loaded feed is empty (mode MODE_EMPTY). */
    private val placeholder = PlaceholderAdapter()
    /**
     * Set in onCreateView; onNewData uses it to switch between MODE_FEED and MODE_EMPTY.
     */
    private var cards: NewsCardMergeAdapter? = null
    private val bannerListener = object : NotificationListener<UserNotification> {
        override fun onNotification(notificationId: Int, view: Int, entry: UserNotification) {
            // Drops the acted-on banner, compared by identity, and keeps the rest in order.
            banners.setItems(banners.items.filter { it !== entry })
        }
    }
    /** An entry that left the feed elsewhere (event 100), such as a recommendations block with no cards left. */
    private val removedListener = object : NotificationListener<NewsEntry> {
        override fun onNotification(notificationId: Int, view: Int, entry: NewsEntry) = removeEntry(entry)
    }
    /**
     * Holds the stories and page loads, which are disposed of in onDestroyView.
     */
    private val disposables = CompositeDisposable()
    /**
     * Every row added to the list is offered to each of these helpers in turn.
     */
    private val prefetchHelpers: List<PrefetchHelper> = listOf(HeaderPrefetchHelper(), FriendsRecommendationsHelperCreator(), PrettyCardsHelperCreator(), ImageAttachmentsPrefetchHelper(), LatestNewsEntryPrefetchHelper())
    /**
     * Created in onCreateView; it drives reload and loadNext with a page size of 25.
     */
    protected var paginationHelper: PaginationHelper? = null

    /** Whether the stories block leads the feed. */
    protected open val hasStories: Boolean
        get() = true

    protected open val titleRes: Int
        get() = R.string.newsfeed_open

    /** The page of entries from the cursor (null: the first page). */
    protected open fun request(startFrom: String?, count: Int): ApiRequest<NewsfeedGet.Response> = NewsfeedGet(startFrom, count)

    /**
     * The search and recommended items use their string resources as item ids.
     */
    protected open fun setupToolbar(toolbar: Toolbar) {
        toolbar.menu.add(R.string.feed_likes_title).setOnMenuItemClickListener {
            Navigator(FeedLikesFragment::class.java).open(toolbar.context)
            true
        }
        toolbar.menu.add(0, R.string.search, 0, R.string.search).setOnMenuItemClickListener {
            Navigator(NewsSearchFragment::class.java).open(toolbar.context)
            true
        }
        toolbar.menu.add(0, R.string.newsfeed_recommended, 0, R.string.newsfeed_recommended).setOnMenuItemClickListener {
            // Opens the custom feed with the fixed "recommended" id and the "feed" referrer.
            NewsfeedCustomFragment.Builder(RECOMMENDED_FEED).withTitle(toolbar.context.getString(R.string.newsfeed_recommended)).withRef("feed").open(toolbar.context)
            true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.newsfeed_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(titleRes)
        setupToolbar(toolbar)
        val list = view.findViewById<RecyclerPaginatedView>(R.id.list)
        val cards = NewsCardMergeAdapter(false)
        // Adapter order is list order: stories (when shown), banners, the empty placeholder, then
        // the entries.
        if (hasStories) cards.addAdapter(stories)
        listOf(banners, placeholder, adapter).forEach { cards.addAdapter(it) }
        this.cards = cards
        list.setAdapter(cards)
        // Banners hidden (109) or dismissed (110) share one listener. All three registrations are
        // undone in onDestroyView.
        NewsfeedController.notifier.register(109, bannerListener)
        NewsfeedController.notifier.register(110, bannerListener)
        NewsfeedController.notifier.register(100, removedListener)
        val decorator = CardItemDecorator(list.recyclerView, cards, true)
        decorator.setPadding(0, 0, 0, 0)
        val gap = V.dp(8f)
        // An 8dp gap on two sides between cards; the decorator's padding is zero.
        decorator.setOffsets(0, gap, gap, 0)
        list.recyclerView.addItemDecoration(decorator)
        paginationHelper = PaginationHelper.createWithStartFrom(this).setPageSize(PAGE_SIZE).attachTo(list)
        // With the posting suggest, the returned root is a frame around the inflated layout.
        return if (hasPostingSuggest) withPostingSuggest(view, list) else view
    }

    /** Whether the "what's new" block floats over the list. */
    protected open val hasPostingSuggest: Boolean
        get() = true

    /** The "what's new" block over the list: it opens the post composer and hides while the list scrolls down. */
    private fun withPostingSuggest(content: View, list: RecyclerPaginatedView): View {
        // The suggest view is added after the content, so it draws above the list.
        val frame = FrameLayout(content.context)
        frame.addView(content)
        val suggest = FloatingSuggestView(content.context)
        val presenter = FloatingSuggestPresenter(suggest)
        suggest.presenter = presenter
        frame.addView(suggest)
        list.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Each vertical scroll delta goes to the suggest presenter, which decides whether to
            // hide.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = presenter.onScroll(dy)
        })
        return frame
    }

    override fun onDestroyView() {
        NewsfeedController.notifier.unregister(bannerListener)
        NewsfeedController.notifier.unregister(removedListener)
        // clear() disposes of pending loads, so no late response touches a destroyed view.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * A reload always asks for the first page, with a null cursor and the helper's page size.
     */
    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<NewsfeedGet.Response> =
        request(null, helper.pageSize).toUiObservable()

    /**
     * Later pages continue from the cursor the last response gave.
     */
    override fun loadNext(nextFrom: String, helper: PaginationHelper): Observable<NewsfeedGet.Response> =
        request(nextFrom, helper.pageSize).toUiObservable()

    override fun onNewData(observable: Observable<NewsfeedGet.Response>, isReload: Boolean, helper: PaginationHelper) {
        // On a reload, stories load in parallel with the first page.
        if (isReload && hasStories) {
            disposables.add(stories.load())
        }
        // Load errors are ignored; the list keeps whatever it showed.
        disposables.add(observable.subscribe({ response ->
            if (isReload) {
                adapter.clear()
                // Banners come only with the first page and replace the previous ones.
                banners.setItems(response.notifications)
            }
            if (isReload) {
                // Below the stories block, an empty feed says so; the banners show in MODE_FEED only.
                val mode = if (response.items.isEmpty()) MODE_EMPTY else MODE_FEED
                // Only a reload can change the mode, so an empty later page leaves the feed shown.
                placeholder.setVisible(mode == MODE_EMPTY)
                cards?.setMode(mode)
            }
            // Each entry expands into several display rows; for example, two entries of three rows
            // each add six.
            val items = response.items.flatMap { buildDisplayItems(it) }
            adapter.addItems(items)
            // The response's cursor is what loadNext gets next.
            helper.setNextFrom(response.nextFrom)
            // Each row is offered to all five helpers, so three new rows make fifteen prefetch
            // calls.
            items.forEach { item -> prefetchHelpers.forEach { it.prefetch(item) } }
        }, { }))
    }

    /** Takes the rows of an entry that left the feed (deleted or hidden) out of the list. */
    private fun removeEntry(entry: NewsEntry) {
        // Removes every row whose rootEntry equals the entry, so all of a post's rows go together.
        adapter.setItems(adapter.items.filter { it.rootEntry != entry })
    }

    private fun buildDisplayItems(entry: NewsEntry): List<PostDisplayItem> = EntriesAdapter.buildDisplayItems(entry, postInteract)

    companion object {
        private const val PAGE_SIZE = 25
        private const val MODE_FEED = 0
        private const val MODE_EMPTY = 1
        private const val RECOMMENDED_FEED = "recommended"
        // One instance is shared by all feeds, which build their rows with the "feed" interaction
        // source.
        private val postInteract = PostInteract("feed")
    }
}
