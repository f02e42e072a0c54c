package com.vk.im.engine.internal.storage.delegates.messages

import android.database.Cursor
import android.util.SparseArray
import android.util.SparseBooleanArray
import com.vk.core.serialize.Serializer
import com.vk.core.sqlite.getBlob
import com.vk.core.sqlite.getBooleanByColumn
import com.vk.core.sqlite.getIntByColumn
import com.vk.core.sqlite.getLong
import com.vk.core.sqlite.getNullableString
import com.vk.im.engine.internal.storage.CacheEnvironment
import com.vk.im.engine.internal.storage.models.MsgHistoryEntryStorageModel
import com.vk.im.engine.models.Direction
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Nearest
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgChatCreate
import com.vk.im.engine.models.messages.MsgChatAvatarRemove
import com.vk.im.engine.models.messages.MsgChatTitleUpdate
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgUnPin
import com.vk.im.engine.models.messages.MsgSyncState
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.intListOf

/**
 * The cache's messages with their attach index. The messages of users and the service messages of a
 * chat's creation, new title and unpinning are stored (a service message's title in the body); a
 * message's local id is its key.
 */
class MsgStorageManager(private val env: CacheEnvironment) {

    fun getById(localId: Int): Msg? = query("local_id = ?", localId.toString()).firstOrNull()

    fun getByVkId(vkId: Int): Msg? = query("vk_id = ?", vkId.toString()).firstOrNull()

    /** A new local id, never given before in this cache. */
    fun generateLocalId(): Int {
        val statement = env.database.compileStatement("INSERT INTO integer_generator DEFAULT VALUES")
        return statement.use { it.executeInsert().toInt() }
    }

    /** The dialog's heaviest stored weight, or null when it has no messages. */
    fun getLatestWeight(dialogId: Int): Weight? = getLatestWeights(intListOf(dialogId)).get(dialogId)

    fun deleteMsgs(localIds: IntCollection) {
        if (localIds.isEmpty()) return
        env.database.execSQL("DELETE FROM messages WHERE local_id IN (${localIds.join(",")})")
        env.database.execSQL("DELETE FROM message_attaches WHERE msg_local_id IN (${localIds.join(",")})")
    }

    /** The local ids of the dialog's stored messages. */
    fun getLocalIds(dialogId: Int): IntCollection =
        env.database.rawQuery("SELECT local_id FROM messages WHERE dialog_id = ?", arrayOf(dialogId.toString())).use {
            IntArrayList().apply { while (it.moveToNext()) add(it.getInt(0)) }
        }

    fun getLocalIdOfVkId(dialogId: Int, vkId: Int): Int? =
        env.database.rawQuery("SELECT local_id FROM messages WHERE dialog_id = ? AND vk_id = ?", arrayOf(dialogId.toString(), vkId.toString())).use {
            if (it.moveToFirst()) it.getInt(0) else null
        }

    /**
     * Up to [limit] dialogs whose latest message weighs less than [since], heaviest first, among the
     * stored dialogs that [dialogsWhere] (a condition on the dialogs table) accepts.
     */
    fun getDialogIdsByLatestWeight(since: Weight, dialogsWhere: String, limit: Int): IntCollection {
        val ids = IntArrayList()
        env.database.rawQuery("SELECT dialog_id, MAX(weight) AS w FROM messages WHERE is_hidden = 0 AND dialog_id IN" +
            " (SELECT id FROM dialogs WHERE $dialogsWhere) GROUP BY dialog_id HAVING w < CAST(? AS INTEGER) ORDER BY w DESC LIMIT ?",
            arrayOf(since.value.toString(), limit.toString())).use {
            while (it.moveToNext()) ids.add(it.getInt(0))
        }
        return ids
    }

    /** For each dialog, whether it holds a message in one of [states], sent at [sinceTime] or later. */
    @JvmOverloads
    fun containsMsgsWithSyncStates(dialogIds: IntCollection, states: Collection<MsgSyncState>, sinceTime: Long = 0): SparseBooleanArray {
        val result = SparseBooleanArray()
        if (dialogIds.isEmpty()) return result
        dialogIds.forEach(object : IntCollection.Visitor {
            override fun accept(value: Int) = result.put(value, false)
        })
        if (states.isEmpty()) return result
        env.database.rawQuery("SELECT DISTINCT dialog_id FROM messages WHERE sync_state IN (${states.joinToString(",") { it.id.toString() }})" +
            " AND dialog_id IN (${dialogIds.join(",")}) AND time >= ?", arrayOf(sinceTime.toString())).use {
            while (it.moveToNext()) result.put(it.getInt(0), true)
        }
        return result
    }

    /** Each dialog's latest visible message weight, for the dialogs that have messages. */
    fun getLatestWeights(dialogIds: IntCollection): SparseArray<Weight> {
        val result = SparseArray<Weight>()
        if (dialogIds.isEmpty()) return result
        env.database.rawQuery("SELECT dialog_id, MAX(weight) FROM messages WHERE dialog_id IN (${dialogIds.join(",")}) AND is_hidden = 0 GROUP BY dialog_id", null).use {
            while (it.moveToNext()) result.put(it.getInt(0), Weight(it.getLong(1)))
        }
        return result
    }

    /**
     * Up to [limit] messages of the dialog next to [anchor]: those at or below it (BEFORE) or above
     * it (AFTER), in weight order.
     */
    fun getHistory(dialogId: Int, anchor: Weight, direction: Direction, limit: Int): List<Msg> {
        val before = direction == Direction.BEFORE
        val msgs = query("dialog_id = ? AND weight ${if (before) "<=" else ">"} ? ORDER BY weight ${if (before) "DESC" else "ASC"} LIMIT ?",
            dialogId.toString(), anchor.value.toString(), limit.toString())
        return if (before) msgs.reversed() else msgs
    }

    /** The weight of the dialog's message [vkId], or the top of the history when it is not stored. */
    fun getWeightOfVkId(dialogId: Int, vkId: Int): Weight =
        env.database.rawQuery("SELECT weight FROM messages WHERE dialog_id = ? AND vk_id = ?", arrayOf(dialogId.toString(), vkId.toString())).use {
            if (it.moveToFirst()) Weight(it.getLong(0)) else Weight.max
        }

    /** The history entry of the stored message [vkId], or null when it is not stored. */
    fun getHistoryEntry(vkId: Int): MsgHistoryEntryStorageModel? =
        readEntries("SELECT local_id, vk_id, weight FROM messages WHERE vk_id = ? LIMIT 1", vkId.toString()).firstOrNull()

    /** The dialog's stored entries nearest to [vkId]: the greatest vk id below it and the least above it. */
    fun getNearestHistoryEntries(dialogId: Int, vkId: Int): Nearest<MsgHistoryEntryStorageModel> = Nearest(
        readEntries("SELECT local_id, vk_id, weight FROM messages WHERE dialog_id = ? AND vk_id > 0 AND vk_id < ? ORDER BY vk_id DESC LIMIT 1",
            dialogId.toString(), vkId.toString()).firstOrNull(),
        readEntries("SELECT local_id, vk_id, weight FROM messages WHERE dialog_id = ? AND vk_id > ? ORDER BY vk_id ASC LIMIT 1",
            dialogId.toString(), vkId.toString()).firstOrNull())

    /** The dialog's stored server messages (vk id above 0) whose weight lies strictly between [from] and [to]. */
    fun getHistoryEntriesBetweenWeights(dialogId: Int, from: Weight, to: Weight): List<MsgHistoryEntryStorageModel> =
        readEntries("SELECT local_id, vk_id, weight FROM messages WHERE dialog_id = ? AND vk_id > 0 AND weight > ? AND weight < ?",
            dialogId.toString(), from.value.toString(), to.value.toString())

    /** The dialog's stored server messages whose vk id lies in [from]..[to]. */
    fun getHistoryEntriesBetweenVkIds(dialogId: Int, from: Int, to: Int): List<MsgHistoryEntryStorageModel> =
        readEntries("SELECT local_id, vk_id, weight FROM messages WHERE dialog_id = ? AND vk_id > 0 AND vk_id >= ? AND vk_id <= ?",
            dialogId.toString(), from.toString(), to.toString())

    private fun readEntries(sql: String, vararg args: String): List<MsgHistoryEntryStorageModel> =
        env.database.rawQuery(sql, args).use {
            val entries = ArrayList<MsgHistoryEntryStorageModel>()
            while (it.moveToNext()) entries.add(MsgHistoryEntryStorageModel(it.getInt(0), it.getInt(1), Weight(it.getLong(2))))
            entries
        }

    /** The messages that hold the attach of [type] with that content id and owner. */
    fun getMsgsWithAttach(type: Class<out Attach>, contentId: Int, ownerId: Int): List<Msg> =
        query("local_id IN (SELECT msg_local_id FROM message_attaches WHERE content_type = ? AND content_id = ? AND content_owner_id = ?)",
            AttachDbUtils.getContentType(type).toString(), contentId.toString(), ownerId.toString())

    fun saveMsgs(msgs: Collection<Msg>) {
        val db = env.database
        for (msg in msgs) {
            val user = msg as? MsgFromUser
            db.execSQL("REPLACE INTO messages (local_id, vk_id, dialog_id, cnv_msg_id, random_id, time, weight, from_member_type, from_member_id," +
                " is_incoming, is_important, is_hidden, is_edited, sync_state, has_space_before, has_space_after, phase_id, type, body, attach, nested)" +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                arrayOf<Any?>(msg.localId, msg.vkId, msg.dialogId, 0, 0, msg.time, msg.weight.value, msg.from.type.typeAsInt, msg.from.id,
                    if (user?.isOut == true) 0 else 1, if (user?.isImportant == true) 1 else 0, 0, if (user?.isEdited == true) 1 else 0,
                    msg.syncState.id, 0, 0, msg.phase, typeOf(msg), user?.body ?: (msg as? MsgChatCreate)?.title ?: (msg as? MsgChatTitleUpdate)?.newTitle,
                    user?.let { Serializer.serializeList(it.attaches) }, user?.let { Serializer.serializeList(it.nestedMsgs) }))
            db.execSQL("DELETE FROM message_attaches WHERE msg_local_id = ?", arrayOf<Any?>(msg.localId))
            for (attach in user?.attaches.orEmpty()) {
                db.execSQL("INSERT INTO message_attaches (msg_local_id, attach_local_id, content_type, content_id, content_owner_id) VALUES (?,?,?,?,?)",
                    arrayOf<Any?>(msg.localId, attach.localId, AttachDbUtils.getContentType(attach), AttachDbUtils.getContentId(attach),
                        AttachDbUtils.getContentOwnerId(attach)))
            }
        }
    }

    private fun query(where: String, vararg args: String): List<Msg> {
        val result = ArrayList<Msg>()
        val order = if (where.contains("ORDER BY")) "" else " ORDER BY weight"
        env.database.rawQuery("SELECT * FROM messages WHERE type <> $TYPE_OTHER AND $where$order", args).use {
            while (it.moveToNext()) result.add(readMsg(it))
        }
        return result
    }

    private fun typeOf(msg: Msg): Int = when (msg) {
        is MsgFromUser -> TYPE_FROM_USER
        is MsgChatCreate -> TYPE_CHAT_CREATE
        is MsgChatTitleUpdate -> TYPE_CHAT_TITLE_UPDATE
        is MsgUnPin -> TYPE_UNPIN
        is MsgChatAvatarRemove -> TYPE_CHAT_AVATAR_REMOVE
        else -> TYPE_OTHER
    }

    private fun readMsg(c: Cursor): Msg = when (getIntByColumn(c, "type")) {
        TYPE_CHAT_CREATE -> MsgChatCreate().apply { title = getNullableString(c, "body") ?: "" }
        TYPE_CHAT_TITLE_UPDATE -> MsgChatTitleUpdate().apply { newTitle = getNullableString(c, "body") ?: "" }
        TYPE_UNPIN -> MsgUnPin()
        TYPE_CHAT_AVATAR_REMOVE -> MsgChatAvatarRemove()
        else -> readUserMsg(c)
    }.apply {
        localId = getIntByColumn(c, "local_id")
        vkId = getIntByColumn(c, "vk_id")
        dialogId = getIntByColumn(c, "dialog_id")
        time = getLong(c, "time")
        weight = Weight(getLong(c, "weight"))
        from = Member(MemberType.fromInt(getIntByColumn(c, "from_member_type")), getIntByColumn(c, "from_member_id"))
        syncState = MsgSyncState.fromId(getIntByColumn(c, "sync_state"))
        phase = getIntByColumn(c, "phase_id")
    }

    private fun readUserMsg(c: Cursor): MsgFromUser = MsgFromUser().apply {
        isOut = !getBooleanByColumn(c, "is_incoming")
        isImportant = getBooleanByColumn(c, "is_important")
        isEdited = getBooleanByColumn(c, "is_edited")
        body = getNullableString(c, "body") ?: ""
        getBlob(c, "attach")?.let { attaches.addAll(Serializer.deserializeList<Attach>(it, javaClass.classLoader)) }
        getBlob(c, "nested")?.let { nestedMsgs.addAll(Serializer.deserializeList<NestedMsg>(it, javaClass.classLoader)) }
    }

    private companion object {
        const val TYPE_OTHER = 0
        const val TYPE_FROM_USER = 1
        const val TYPE_CHAT_CREATE = 2
        const val TYPE_CHAT_TITLE_UPDATE = 3
        const val TYPE_UNPIN = 4
        const val TYPE_CHAT_AVATAR_REMOVE = 5
    }
}
