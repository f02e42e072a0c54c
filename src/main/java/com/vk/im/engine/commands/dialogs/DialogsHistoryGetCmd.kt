/*
 * Builds a page of the dialogs list. It always builds the page from the cache. Reading from
 * messages.getConversations, when needed, only stores the answer and is followed by another cache
 * read. The network path parses conversations, their last messages and profiles, then hands them
 * to DialogsHistoryGetByNetworkHelperStore before fromCache runs again.
 */
package com.vk.im.engine.commands.dialogs

import android.util.SparseArray
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.internal.api_commands.parsers.DialogsParser
import com.vk.im.engine.internal.api_commands.parsers.MsgsParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser.objects
import com.vk.im.engine.models.Direction
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.models.dialogs.DialogsHistory
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.users.User
import org.json.JSONObject

/**
 * A page of the dialogs list, newest first: from the cache, or (Source.NETWORK, or ACTUAL when the
 * cache holds less than a page) from messages.getConversations, stored first. A dialog's weight is
 * its latest message's.
 */
class DialogsHistoryGetCmd(private val args: DialogsHistoryGetArgs) : BaseImEngineCmd<DialogsHistory>() {

    override fun execute(env: ImEnvironment): DialogsHistory {
        // NETWORK skips the first cache read entirely.
        if (args.source != Source.NETWORK) {
            val cached = fromCache(env)
            // ACTUAL returns the cache only when it fills a page. For example, with limit 20, 20
            // cached dialogs are returned while 15 trigger a network load.
            if (args.source == Source.CACHE || cached.list.size >= args.limit) return cached
        }
        loadFromNetwork(env)
        return fromCache(env)
    }

    private fun fromCache(env: ImEnvironment): DialogsHistory {
        val storage = env.storageManager
        // Dialog ids are ordered by their latest message weight below since, narrowed by the
        // filter's SQL and capped at limit.
        val ids = storage.messages.getDialogIdsByLatestWeight(args.since, storage.dialogs.counts.filterSql(args.filter), args.limit)
        val dialogs = DialogsGetByIdFromCacheHelper.getDialogsById(env, ids)
        val history = DialogsHistory()
        for (i in 0 until ids.size()) {
            // An id without a cached dialog is skipped. The list can therefore be shorter than the
            // ids.
            val dialog = dialogs.getCached(ids.valueAt(i)) ?: continue
            history.list.add(dialog)
            if (dialogs.expired.contains(dialog.id)) history.expired.add(dialog.id)
            // Takes the single newest stored message of the dialog, searching before Weight.max.
            storage.messages.getHistory(dialog.id, Weight.max, Direction.BEFORE, 1).firstOrNull()
                ?.let { history.latestMsg.put(dialog.id, it) }
        }
        // A full page is taken to mean more dialogs lie before it. With limit 20, 20 entries set
        // the flag and 19 clear it.
        history.hasHistoryBefore = history.list.size >= args.limit
        history.hasHistoryBeforeCached = history.hasHistoryBefore
        return history
    }

    private fun loadFromNetwork(env: ImEnvironment) {
        // The filter maps to "unread", "message_request" or, for any other filter, "all". Later
        // pages start at since.value - 1, so a since of 500 gives start_message_id 499.
        val call = MethodCall.Builder()
            .method("messages.getConversations")
            .args("filter", when (args.filter) { DialogsFilter.UNREAD -> "unread"; DialogsFilter.REQUESTS -> "message_request"; else -> "all" })
            .args("count", args.limit)
            .args("extended", 1)
            .args("fields", ApiFields.userFields)
            .awaitNetwork(args.isAwaitNetwork)
            .version("5.93")
            .apply { if (args.since != Weight.max) args("start_message_id", args.since.value - 1) }
            .build()
        val response = env.apiManager.execute(call) { JSONObject(it).getJSONObject("response") }
        val now = env.currentTimeMillis()
        val storage = env.storageManager
        val phase = storage.system.getPhaseId()
        val latestMsg = SparseArray<Msg>()
        // Items either wrap a "conversation" object or are the conversation themselves. Each item
        // is parsed against the stored dialog with its peer id.
        val dialogs = response.optJSONArray("items").objects().map { item ->
            val conversation = item.optJSONObject("conversation") ?: item
            val dialog = DialogsParser.parseConversation(conversation, storage.dialogs.entries.getDialog(conversation.getJSONObject("peer").getInt("id")), phase)
            // The last message gets the dialog's peer_id written into its JSON before parsing.
            item.optJSONObject("last_message")?.let { latestMsg.put(dialog.id, MsgsParser.parseMsg(env, it.put("peer_id", dialog.id))) }
            dialog
        }
        // The lowest weight among the parsed last messages, or null when no item had one.
        val oldest = (0 until latestMsg.size()).minOfOrNull { latestMsg.valueAt(it).weight }
        val members = ProfilesSimpleInfo(
            users = SparseArray<User>().apply {
                // Users are keyed by their ids in a SparseArray. Groups stay in the parser's own
                // form.
                ProfilesParser.parseUsers(response.optJSONArray("profiles"), now).forEach { put(it.id, it) }
            },
            groups = ProfilesParser.parseGroups(response.optJSONArray("groups"), now))
        // The sixth argument is true when the server returned fewer items than were asked for.
        DialogsHistoryGetByNetworkHelperStore(env, args, dialogs, oldest, false, dialogs.size < args.limit, latestMsg, members).invoke()
    }

    override fun equals(other: Any?): Boolean = other is DialogsHistoryGetCmd && args == other.args

    override fun hashCode(): Int = args.hashCode()

    override fun toString(): String = "DialogsHistoryGetCmd(args=$args)"
}
