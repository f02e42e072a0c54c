/*
 * Looks up one search page's rows off the main thread after a delay. It reads cached dialogs and
 * names them with State.titleOf. It then matches titles against the query, asks the engine's
 * message search, or does both, depending on the mode. A lost connection turns into an offline
 * row, and the results reach the main thread as one list.
 */
package com.vk.im.ui.components.msg_search.vc

import android.content.Context
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.dialogs.DialogsHistoryExtGetCmd
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetArgs
import com.vk.im.engine.commands.messages.MsgSearchCmd
import com.vk.im.engine.models.SearchMode
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.utils.buildSearchTokens
import com.vk.im.ui.R
import com.vk.im.ui.components.dialogs_list.State
import com.vk.im.ui.components.dialogs_list.formatters.Formatter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * One page of the search: the dialogs whose titles hold the query (from the cache), the messages that
 * the server finds (messages.search), or both. A search starts [delay] ms after the query's last change
 * and shows up to [pageSize] of each.
 */
class SearchPageData(
    val title: String,
    val mode: SearchMode,
    private val delay: Long,
    private val pageSize: Long,
    private val canLoadMorePeers: () -> Boolean
) {

    /**
     * Disposing within the delay means find never runs, so a newer query replaces an older one.
     * find runs on the timer's scheduler, not the main thread, so its blocking calls do not stall
     * the UI.
     */
    fun search(engine: ImEngine, query: String): Single<List<SearchItem>> =
        Single.timer(delay, TimeUnit.MILLISECONDS)
            .map { find(engine, query.trim()) }
            .observeOn(AndroidSchedulers.mainThread())

    private fun find(engine: ImEngine, query: String): List<SearchItem> {
        // A blank query, after trimming, gives an empty page without asking the engine.
        if (query.isEmpty()) return emptyList()
        // Reads only the first CACHED_DIALOGS dialogs of the main list from the cache, so titles
        // beyond them are never matched.
        val cached = engine.submitBlocking(this, DialogsHistoryExtGetCmd(
            DialogsHistoryGetArgs(Weight.initial(), DialogsFilter.MAIN, CACHED_DIALOGS, Source.CACHE, false, this)))
        val titles = cached.history.list.associate { it.id to State.titleOf(it, cached.profiles) }
        val items = ArrayList<SearchItem>()
        // && binds tighter than ||: PEERS always lists dialogs, ALL lists them only when
        // canLoadMorePeers says so, and MESSAGES never does.
        if (mode == SearchMode.PEERS || mode == SearchMode.ALL && canLoadMorePeers()) {
            // The match is a case-insensitive substring, so "ann" finds "Anna". Matches keep cache
            // order and are cut to pageSize.
            cached.history.list.filter { titles[it.id].orEmpty().contains(query, ignoreCase = true) }
                .take(pageSize.toInt())
                .mapTo(items) { SearchItem.Peer(it, titles[it.id].orEmpty()) }
        }
        if (mode != SearchMode.PEERS) {
            // A failure with no IOException anywhere in its cause chain is rethrown and errors the
            // Single; the pager adapter then shows an empty page.
            val found = try {
                engine.submitBlocking(this, MsgSearchCmd(query, 0, pageSize.toInt()))
            } catch (e: Exception) {
                // Without a connection the page keeps the cached dialogs that it found and says so.
                if (generateSequence<Throwable>(e) { it.cause }.none { it is IOException }) throw e
                items.add(SearchItem.Offline(SearchMode.MESSAGES))
                return items
            }
            // Splits on spaces and drops blanks, so "a  b" becomes ["a", "b"] before the tokens
            // are built.
            val tokens = query.split(' ').filter { it.isNotBlank() }.buildSearchTokens()
            found.msgs.mapTo(items) {
                // The cached dialog's title is preferred, then the title of the user the search
                // returned for that dialog id, else an empty string.
                val title = titles[it.dialogId] ?: found.profiles.users[it.dialogId]?.title.orEmpty()
                SearchItem.Found(it, title, formatter.formatFound(it, it, found.profiles, tokens))
            }
        }
        return items
    }

    companion object {
        /**
         * The number of cached dialogs that a title search covers.
         */
        private const val CACHED_DIALOGS = 200
        private val formatter = Formatter.Default()

        /**
         * The callback passed here is never consulted, because PEERS mode lists dialogs whatever
         * it returns.
         */
        fun createPeerTabData(context: Context, delay: Long, pageSize: Long) =
            SearchPageData(context.getString(R.string.vkim_search_tab_peers), SearchMode.PEERS, delay, pageSize) { true }

        fun createAllTabData(context: Context, delay: Long, pageSize: Long, canLoadMorePeers: () -> Boolean) =
            SearchPageData(context.getString(R.string.vkim_search_tab_all), SearchMode.ALL, delay, pageSize, canLoadMorePeers)
    }
}
