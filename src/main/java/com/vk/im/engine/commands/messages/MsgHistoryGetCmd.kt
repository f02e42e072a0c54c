/*
 * Builds one page of a dialog's messages together with the profiles of their authors. execute
 * decides whether to refresh the cache from messages.getHistory first. loadFromNetwork stores the
 * returned users and groups and merges the parsed messages into the cache. The page itself is then
 * always read back from the cache by fromCache, through MsgHistoryGetCmdCacheHelper, and
 * ProfilesGetCmd resolves the distinct authors. Equality and hash rest on args alone, so two
 * commands with equal args count as the same.
 */
package com.vk.im.engine.commands.messages

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.internal.api_commands.ApiFields
import com.vk.im.engine.internal.api_commands.parsers.MsgsParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser
import com.vk.im.engine.internal.api_commands.parsers.ProfilesParser.objects
import com.vk.im.engine.internal.merge.messages.MsgHistoryFromServerMergeTask
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.engine.models.messages.MsgHistory
import com.vk.im.engine.utils.collection.IntArraySet
import org.json.JSONObject

/** A page of a dialog's messages with the profiles of their authors. */
class MsgHistoryExt(val history: MsgHistory, val profiles: ProfilesInfo)

/**
 * A page of a dialog's messages, oldest first: from the cache, or (Source.NETWORK, or ACTUAL when
 * the cache holds less than a page) from messages.getHistory, merged into the cache first
 * (MsgHistoryFromServerMergeTask) with the authors' profiles.
 */
class MsgHistoryGetCmd(private val args: MsgHistoryGetArgs) : BaseImEngineCmd<MsgHistoryExt>() {

    override fun execute(env: ImEnvironment): MsgHistoryExt {
        // `&&` binds tighter than `||`, so this reads as NETWORK, or ACTUAL with a short cache.
        // For example, with ACTUAL, a limit of 50 and 30 cached messages, the network is loaded.
        // Any source other than NETWORK or ACTUAL uses the cache only.
        if (args.source == Source.NETWORK || args.source == Source.ACTUAL && fromCache(env).list.size < args.limit) {
            loadFromNetwork(env)
        }
        // Read after any merge, so the page shows the server's data as it now sits in the cache;
        // with ACTUAL this is the second cache read.
        val history = fromCache(env)
        // distinct sends each author once, whatever number of messages they wrote on the page;
        // args.extra travels as the changer tag.
        val profiles = env.submitCommandDirect(this, ProfilesGetCmd(ProfilesInfoGetArgs.Builder()
            .setMembers(DialogMembersList(history.list.map { it.from }.distinct()))
            .setChangerTag(args.extra)
            .build()))
        return MsgHistoryExt(history, profiles)
    }

    private fun fromCache(env: ImEnvironment): MsgHistory {
        val info = MsgHistoryGetCmdCacheHelper.loadHistoryInfo(env, args)
        // Entries whose message is absent from msgsById are dropped, so msgs keeps the helper's
        // ascending weight order but can be shorter than entries.
        val msgs = info.entries.mapNotNull { info.msgsById[it.msgId] }
        // A page is full when it holds at least limit messages; this one value is passed twice to
        // MsgHistory, and the last two flags are false.
        val full = msgs.size >= args.limit
        return MsgHistory(msgs, IntArraySet(), full, full, false, false)
    }

    /** The page up to the anchor's message (the newest page when there is none), as the server has it. */
    private fun loadFromNetwork(env: ImEnvironment) {
        // vkId Int.MAX_VALUE means no anchor: the newest page is asked for, and start_message_id
        // is left out.
        val newest = args.vkId == Int.MAX_VALUE
        val call = MethodCall.Builder()
            .method("messages.getHistory")
            .args("peer_id", args.dialogId)
            .args("count", args.limit)
            .args("extended", 1)
            .args("fields", ApiFields.userFields)
            .awaitNetwork(args.isAwaitNetwork)
            .version("5.93")
            .apply { if (!newest) args("start_message_id", args.vkId) }
            .build()
        // The parse lambda gets the raw body and keeps only its "response" object; a body without
        // one throws.
        val response = env.apiManager.execute(call) { JSONObject(it).getJSONObject("response") }
        val now = env.currentTimeMillis()
        val storage = env.storageManager
        // Users and groups share one clock reading as their sync time and are stored before the
        // messages are merged.
        storage.users.putUsers(ProfilesParser.parseUsers(response.optJSONArray("profiles"), now))
        storage.groups.putGroups(ProfilesParser.parseGroups(response.optJSONArray("groups"), now))
        // Each item is given the dialog's peer_id before parsing, so every parsed message carries
        // this dialog.
        val msgs = response.optJSONArray("items").objects().map { MsgsParser.parseMsg(env, it.put("peer_id", args.dialogId)) }
        // For the newest page the anchor is the highest vkId received, for example 150 for items
        // 101 to 150, and 0 when no items came back.
        val anchor = if (newest) msgs.maxOfOrNull { it.vkId } ?: 0 else args.vkId
        // msgs.size < args.limit flags a short answer, for example 20 messages for a limit of 50;
        // the merge writes into the cache that fromCache reads.
        MsgHistoryFromServerMergeTask(args.dialogId, anchor, msgs, msgs.size < args.limit, newest).merge(env)
    }

    override fun equals(other: Any?): Boolean = other is MsgHistoryGetCmd && args == other.args

    override fun hashCode(): Int = args.hashCode()

    override fun toString(): String = "MsgHistoryGetCmd(args=$args)"
}
