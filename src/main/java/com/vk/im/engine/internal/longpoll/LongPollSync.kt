package com.vk.im.engine.internal.longpoll

import android.util.SparseArray
import com.vk.api.internal.LongPollCall
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdCmd
import com.vk.im.engine.events.OnMsgUpdateEvent
import com.vk.im.engine.internal.api_commands.c.ExecuteImGetLongPollHistoryExtendedApiCmd
import com.vk.im.engine.internal.api_commands.parsers.MsgsParser
import com.vk.im.engine.internal.merge.messages.MsgHistoryFromServerMergeTask
import com.vk.im.engine.internal.longpoll.tasks.DialogPinnedMsgDetachLpTask
import com.vk.im.engine.internal.longpoll.tasks.UserSetExpiredOnlinesLpTask
import com.vk.im.engine.events.OnOnlinesChangedEvent
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.a.DialogPinnedMsgDetachLpEvent
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.typing.MsgComposing
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.toIntCollection
import org.json.JSONObject

/**
 * The long poll's work: brings the cache up to the server's pts through
 * execute.imGetLongPollHistoryExtended (each event through its LongPollTask, the new messages into
 * their dialogs' history), then waits on the long-poll server for the next events.
 */
internal class LongPollSync(private val env: ImEnvironment) {

    private val keyValue get() = env.storageManager.keyValue

    /** Asks for the history since the stored pts and stores what it brings, with the new pts. */
    fun syncHistory() {
        val info = loadInfo()?.let { stored ->
            stored.takeIf { it.isValid } ?: fetchServer().let { LongPollInfo(it.ts, stored.pts, it.server, it.key) }
        } ?: fetchServer().also { saveInfo(it) }
        val response = env.apiManager.executeCommand(ExecuteImGetLongPollHistoryExtendedApiCmd.Builder()
            .setClientMaxPts(info.pts)
            .setEventsLimit(EVENTS_LIMIT)
            .setMessagesLimit(MESSAGES_LIMIT)
            .setDeviceId(env.config.deviceId)
            .setLang(env.config.languageCode)
            .build())
        response.events.filterIsInstance<MsgComposing>().forEach { env.composing.put(it.copy(time = env.currentTimeMillis())) }
        val msgs = response.msgs.map { MsgsParser.parseMsg(env, it) }.groupBy { it.dialogId }
        // A dialog the cache lacks comes from the server, its latest message and unread count with it.
        val missing = msgs.keys.filter { env.storageManager.dialogs.entries.getDialog(it) == null }
        if (missing.isNotEmpty()) env.submitCommandDirect(this, DialogsGetByIdCmd(DialogsGetByIdArgs(missing.toIntCollection(), Source.NETWORK)))
        val tasks = response.events.filterIsInstance<DialogPinnedMsgDetachLpEvent>()
            .map<DialogPinnedMsgDetachLpEvent, LongPollTask> { DialogPinnedMsgDetachLpTask(env, it) } + onlinesTask
        val lpInfo = LongPollEntityInfo(response.onlines)
        val missed = LongPollEntityMissed()
        tasks.forEach { it.collectMissed(lpInfo, missed) }
        env.storageManager.runInTransaction { storage ->
            storage.users.putUsers(response.users)
            storage.groups.putGroups(response.groups)
            tasks.forEach { it.applyToStorage(lpInfo) }
            msgs.forEach { (dialogId, dialogMsgs) -> storeMsgs(dialogId, dialogMsgs, dialogId !in missing) }
            val lp = response.lpInfo
            saveInfo(LongPollInfo(lp?.ts ?: info.ts, response.newPts, lp?.server ?: info.server, lp?.key ?: info.key))
        }
        val changes = LongPollChanges()
        tasks.forEach { it.collectChanges(changes) }
        response.users.forEach { changes.addChangedDialog(it.id) }
        msgs.keys.forEach { changes.addChangedDialog(it) }
        response.events.filterIsInstance<MsgComposing>().forEach { changes.addChangedDialog(it.dialogId) }
        if (msgs.isNotEmpty()) env.eventBus.post(null, OnMsgUpdateEvent(null, SparseArray<IntCollection>().apply {
            msgs.forEach { (dialogId, dialogMsgs) -> put(dialogId, dialogMsgs.map { it.localId }.toIntCollection()) }
        }))
        if (!changes.changedDialogs.isEmpty()) env.eventBus.notifyDialogsChanged(null, changes.changedDialogs)
        if (changes.onlinesChanged) env.eventBus.post(null, OnOnlinesChangedEvent())
    }

    /**
     * Stores a dialog's new messages as a page of its history and moves its latest message on; a dialog the cache had
     * counts the others' messages that it lacked as unread.
     */
    private fun storeMsgs(dialogId: Int, msgs: List<Msg>, countUnread: Boolean) {
        val messages = env.storageManager.messages
        val unread = if (!countUnread) 0 else msgs.count { it.from != env.currentMember && messages.getLocalIdOfVkId(dialogId, it.vkId) == null }
        val lastMsgVkId = msgs.maxOf { it.vkId }
        MsgHistoryFromServerMergeTask(dialogId, lastMsgVkId, msgs, false, false).merge(env)
        env.storageManager.dialogs.entries.addNewMsgs(dialogId, lastMsgVkId, unread)
    }

    /** Marks the users the server no longer confirms online as offline, each sync. */
    private val onlinesTask = UserSetExpiredOnlinesLpTask(env)

    /**
     * Waits on the long-poll server until it has events (or its wait ends) and keeps its new ts;
     * false when there is no server to wait on. A server that forgot the key is asked anew next time.
     */
    fun awaitServerEvents(): Boolean {
        val info = loadInfo()?.takeIf { it.isValid } ?: return false
        val url = if (info.server.contains("://")) info.server else "https://${info.server}"
        val answer = env.apiManager.executeLongPoll(LongPollCall.Builder()
            .setUrl(url)
            .setKey(info.key)
            .setTs(info.ts)
            .setTimeout(WAIT_MS)
            .setVersion(LP_VERSION)
            .build()) { JSONObject(it) }
        if (answer.has("failed")) {
            keyValue.remove(KEY_SERVER)
        } else {
            saveInfo(LongPollInfo(answer.optLong("ts", info.ts), info.pts, info.server, info.key))
        }
        return true
    }

    private fun fetchServer(): LongPollInfo {
        val call = MethodCall.Builder()
            .method("messages.getLongPollServer")
            .args("need_pts", 1)
            .args("lp_version", LP_VERSION)
            .version("5.93")
            .build()
        val o = env.apiManager.execute(call) { JSONObject(it).getJSONObject("response") }
        return LongPollInfo(o.optLong("ts"), o.getLong("pts"), o.optString("server"), o.optString("key"))
    }

    private fun loadInfo(): LongPollInfo? {
        val pts = keyValue.getLong(KEY_PTS) ?: return null
        val server = keyValue.getString(KEY_SERVER)?.let { JSONObject(it) }
        return LongPollInfo(keyValue.getLong(KEY_TS) ?: 0, pts, server?.optString("server") ?: "", server?.optString("key") ?: "")
    }

    private fun saveInfo(info: LongPollInfo) {
        keyValue.putLong(KEY_PTS, info.pts)
        keyValue.putLong(KEY_TS, info.ts)
        keyValue.putString(KEY_SERVER, JSONObject().put("server", info.server).put("key", info.key).toString())
    }

    private companion object {
        const val KEY_PTS = "lp_pts"
        const val KEY_TS = "lp_ts"
        const val KEY_SERVER = "lp_server"
        const val LP_VERSION = "5"
        const val EVENTS_LIMIT = 1000
        const val MESSAGES_LIMIT = 200
        const val WAIT_MS = 25000L
    }
}
