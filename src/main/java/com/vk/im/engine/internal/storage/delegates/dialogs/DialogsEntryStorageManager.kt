/*
 * Reads and writes dialog rows through a memory cache of up to 500 DialogStorageModel entries. The
 * cache loads missing ids with readFromDb and writes with putToDb. Single-field edits go through
 * change, which applies a copy function to the model and stores the result as one row. Bulk edits
 * go through changeAll with a store function chosen by the caller. saveReadTillOut and the
 * resetPending methods write SQL directly, so the memory cache's copy of those dialogs is not
 * updated by them. readDialog rebuilds a model from a row: each group of columns flagged by an
 * _exists column becomes an optional part.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import android.database.Cursor
import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.core.sqlite.getBlob
import com.vk.core.sqlite.getBoolean
import com.vk.core.sqlite.getBooleanByColumn
import com.vk.core.sqlite.getInt
import com.vk.core.sqlite.getIntByColumn
import com.vk.core.sqlite.getLong
import com.vk.core.sqlite.getNullableLong
import com.vk.core.sqlite.getNullableString
import com.vk.im.engine.internal.storage.CacheEnvironment
import com.vk.im.engine.internal.storage.delegates.messages.AttachDbUtils
import com.vk.im.engine.internal.storage.memcache.StorageMemCacheByIdHelper
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.conversations.PushSettings
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.dialogs.ConversationBar
import com.vk.im.engine.models.dialogs.WritePermission
import com.vk.im.engine.models.messages.DraftMsg
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.models.messages.PinnedMsg
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.IntCollection

/** The cache's dialogs table, with the last used dialogs kept in memory. */
class DialogsEntryStorageManager(private val env: CacheEnvironment) {

    /**
     * Holds models keyed by id. The lambdas give a model's id, load the ids missing from memory,
     * and write models to the table. The trigger is the one env gives for DialogStorageModel.
     */
    private val memCache = StorageMemCacheByIdHelper<DialogStorageModel>(MEM_CACHE_SIZE,
        env.getTrigger(DialogStorageModel::class.java),
        { id },
        { readFromDb(it) },
        { putToDb(it) })

    /**
     * Served from the memory cache, which loads any miss through readFromDb.
     */
    fun getDialog(dialogId: Int): DialogStorageModel? = memCache.getById(dialogId)

    fun getDialogs(dialogIds: IntCollection): SparseArray<DialogStorageModel> = memCache.getByIds(dialogIds)

    /**
     * Saves through the memory cache, whose store lambda is putToDb.
     */
    fun putDialogs(dialogs: Collection<DialogStorageModel>) = memCache.save(dialogs)

    /**
     * UpdateKeyboardVisibleAction serves as the copy function that change applies to the cached
     * model.
     */
    fun setKeyboardVisible(dialogId: Int, visible: Boolean) = change(dialogId, UpdateKeyboardVisibleAction(visible))

    fun setPinnedMsgVisible(dialogId: Int, visible: Boolean) = change(dialogId) { it.copy(isPinnedMsgVisible = visible) }

    /**
     * ChangePushSettingsServerAction is the copy function here. Only the server push settings are
     * replaced, not the local ones.
     */
    fun setServerPushSettings(dialogId: Int, settings: PushSettings) = change(dialogId, ChangePushSettingsServerAction(settings))

    /** Marks the current user as out of the chat (left) or back in it; dialogs without chat settings stay as they are. */
    fun setChatLeft(dialogId: Int, left: Boolean) =
        change(dialogId) { d -> d.chatSettings?.let { d.copy(chatSettings = it.copy(isLeft = left)) } ?: d }

    /** Replaces the chat's avatar; dialogs without chat settings stay as they are. */
    fun setAvatar(dialogId: Int, avatar: ImageList) =
        change(dialogId) { d -> d.chatSettings?.let { d.copy(chatSettings = it.copy(avatar = avatar)) } ?: d }

    /** New messages up to [lastMsgVkId] came: the dialog's latest message id, and [unread] more unread ones. */
    fun addNewMsgs(dialogId: Int, lastMsgVkId: Int, unread: Int) =
        change(dialogId) { it.copy(lastMsgVkId = maxOf(it.lastMsgVkId, lastMsgVkId), countUnread = it.countUnread + unread) }

    /**
     * A null pinnedMsg removes the dialog's pinned message from the model.
     */
    fun updatePinnedMsgContent(dialogId: Int, pinnedMsg: PinnedMsg?) = change(dialogId) { it.copy(pinnedMsg = pinnedMsg) }

    /**
     * Bypasses change and the memory cache: ChangePinnedMsgContentAction works on the database
     * directly with the whole map.
     */
    fun savePinnedMsgs(pinnedMsgs: SparseArray<PinnedMsg>) = ChangePinnedMsgContentAction(this, pinnedMsgs).invoke(env.database)

    /** The pinned messages, by dialog id, that hold the attach of [type] with that content id and owner. */
    fun getPinnedMsgsWithAttach(type: Class<out Attach>, contentId: Int, ownerId: Int): SparseArray<PinnedMsg> {
        val dialogIds = IntArrayList()
        // DISTINCT keeps one id per dialog even when its pinned message holds several matching
        // attaches. content_type is the AttachDbUtils code of the class.
        env.database.rawQuery("SELECT DISTINCT dialog_id FROM dialog_pinned_msg_attaches WHERE content_type = ? AND content_id = ? AND content_owner_id = ?",
            arrayOf(AttachDbUtils.getContentType(type).toString(), contentId.toString(), ownerId.toString())).use {
            while (it.moveToNext()) dialogIds.add(it.getInt(0))
        }
        val result = SparseArray<PinnedMsg>()
        // Dialogs are fetched through the memory cache. A dialog found here whose model has no
        // pinned message is skipped, so the result can be smaller than dialogIds.
        val dialogs = getDialogs(dialogIds)
        for (i in 0 until dialogs.size()) {
            dialogs.valueAt(i).pinnedMsg?.let { result.put(dialogs.keyAt(i), it) }
        }
        return result
    }

    /**
     * func maps each model; storeFunc receives models to persist. DialogsMsgRequestsStorageManager
     * passes ChangeMsgRequestStatusAction as storeFunc.
     */
    fun changeAll(dialogIds: IntCollection, func: (DialogStorageModel) -> DialogStorageModel, storeFunc: (Collection<DialogStorageModel>) -> Unit) =
        memCache.changeAll(dialogIds, func, storeFunc)

    fun applyMsgRequestStatuses(dialogs: Collection<DialogStorageModel>) {
        // Parameters are bound per dialog in this order: status, pending, desired, then id.
        ChangeMsgRequestStatusInDbAction(
            "UPDATE dialogs SET msg_request_status = ?, msg_request_status_pending = ?, msg_request_status_desired = ? WHERE id = ?",
            dialogs).invoke(env.database)
    }

    fun saveReadTillOut(dialogId: Int, readTillOut: Int) {
        // Writes only the row. A cached model of this dialog keeps its old readTillOutMsgVkId.
        env.database.execSQL("UPDATE dialogs SET read_till_out_msg_vk_id = ? WHERE id = ?", arrayOf<Any?>(readTillOut, dialogId))
    }

    /**
     * Returns a cleared copy only; neither the database nor the memory cache is touched.
     */
    fun clearPendingReadTillIn(d: DialogStorageModel): DialogStorageModel =
        d.copy(pendingReadTillInMsgVkId = null, pendingCountUnread = null)

    fun resetPendingReadTillInInDb(dialogId: Int) = resetPendingReadTillInsInDb(IntArrayList().apply { add(dialogId) })

    fun resetPendingReadTillInsInDb(dialogIds: IntCollection) {
        // Empty ids return early, since IN () would be invalid SQL. For example, ids 3 and 7 give
        // WHERE id IN (3,7).
        if (dialogIds.isEmpty()) return
        env.database.execSQL("UPDATE dialogs SET pending_read_till_in_msg_vk_id = NULL, pending_count_unread = NULL WHERE id IN (${dialogIds.join(",")})")
    }

    /**
     * Only the one changed model is written back, through putToDb.
     */
    private fun change(dialogId: Int, func: (DialogStorageModel) -> DialogStorageModel) =
        memCache.change(dialogId, func) { putToDb(listOf(it)) }

    private fun putToDb(dialogs: Collection<DialogStorageModel>) {
        if (dialogs.isEmpty()) return
        // PutToDbAction receives the ids as a comma list along with the models. For example,
        // dialogs 4 and 9 give "4,9".
        PutToDbAction(dialogs.joinToString(",") { it.id.toString() }, dialogs).invoke(env.database)
    }

    /**
     * Ids with no row in the table are simply absent from the result.
     */
    private fun readFromDb(ids: IntCollection): SparseArray<DialogStorageModel> {
        val result = SparseArray<DialogStorageModel>()
        if (ids.isEmpty()) return result
        env.database.rawQuery("SELECT * FROM dialogs WHERE id IN (${ids.join(",")})", null).use {
            while (it.moveToNext()) {
                val dialog = readDialog(it)
                result.put(dialog.id, dialog)
            }
        }
        return result
    }

    private fun readDialog(c: Cursor): DialogStorageModel {
        // This column is read as nullable. When it is null the dialog has no local push settings;
        // when it is set, a null push_local_disabled_until counts as 0.
        val localSound = getBoolean(c, "push_local_is_use_sound")
        // Each optional part is null unless its _exists column is true. Inside a part, null text
        // becomes an empty string and a null blob becomes an empty list or an empty ImageList.
        // write_permission defaults to id 0, and keyboard_visible defaults to false.
        return DialogStorageModel(
            id = getIntByColumn(c, "id"),
            readTillInMsgVkId = getIntByColumn(c, "read_till_in_msg_vk_id"),
            readTillOutMsgVkId = getIntByColumn(c, "read_till_out_msg_vk_id"),
            lastMsgVkId = getIntByColumn(c, "last_msg_vk_id"),
            countUnread = getIntByColumn(c, "count_unread"),
            serverPushSettings = PushSettings(getBooleanByColumn(c, "push_server_is_use_sound"), getLong(c, "push_server_disabled_until")),
            localPushSettings = localSound?.let { PushSettings(it, getNullableLong(c, "push_local_disabled_until") ?: 0) },
            writePermission = WritePermission.fromId(getInt(c, "write_permission") ?: 0),
            canSendMoney = getBooleanByColumn(c, "can_send_money"),
            canReceiveMoney = getBooleanByColumn(c, "can_receive_money"),
            isPinnedMsgVisible = getBooleanByColumn(c, "pinned_msg_visible"),
            pinnedMsg = if (!getBooleanByColumn(c, "pinned_msg_exists")) null else PinnedMsg(
                getIntByColumn(c, "pinned_msg_vk_id"),
                getIntByColumn(c, "pinned_msg_cnv_msg_id"),
                Member(MemberType.fromInt(getIntByColumn(c, "pinned_msg_from_type")), getIntByColumn(c, "pinned_msg_from_id")),
                getLong(c, "pinned_msg_time"),
                getNullableString(c, "pinned_msg_title") ?: "",
                getNullableString(c, "pinned_msg_body") ?: "",
                list<Attach>(getBlob(c, "pinned_msg_attaches")),
                list<NestedMsg>(getBlob(c, "pinned_msg_nested"))),
            bar = if (!getBooleanByColumn(c, "bar_exists")) null else ConversationBar(
                getNullableString(c, "bar_name") ?: "",
                getNullableString(c, "bar_text") ?: "",
                getNullableString(c, "bar_icon") ?: "",
                list(getBlob(c, "bar_buttons"))),
            chatSettings = if (!getBooleanByColumn(c, "chat_settings_exists")) null else ChatSettings(
                getNullableString(c, "chat_settings_title") ?: "",
                getBlob(c, "chat_settings_avatar")?.let { Serializer.fromByteArray(it, ImageList::class.java.classLoader) as ImageList } ?: ImageList(),
                Member(MemberType.fromInt(getIntByColumn(c, "chat_settings_owner_type")), getIntByColumn(c, "chat_settings_owner_id")),
                getIntByColumn(c, "chat_settings_members_count"),
                list(getBlob(c, "chat_settings_members_active")),
                getBooleanByColumn(c, "chat_settings_is_channel"),
                getBooleanByColumn(c, "chat_settings_is_kicked"),
                getBooleanByColumn(c, "chat_settings_is_left"),
                getBooleanByColumn(c, "chat_settings_can_invite"),
                getBooleanByColumn(c, "chat_settings_can_change_info"),
                getBooleanByColumn(c, "chat_settings_can_change_pinned_msg"),
                getBooleanByColumn(c, "chat_settings_can_promote_users")),
            keyboard = if (!getBooleanByColumn(c, "keyboard_exists")) null else BotKeyboard(
                Member(MemberType.fromInt(getIntByColumn(c, "keyboard_author_type")), getIntByColumn(c, "keyboard_author_id")),
                getBooleanByColumn(c, "keyboard_one_time"),
                getIntByColumn(c, "keyboard_column_count"),
                getBlob(c, "keyboard_buttons")?.let { DialogContentSerializer.deserializeKeyboardButtons(it) } ?: emptyList()),
            isKeyboardVisible = getBoolean(c, "keyboard_visible") ?: false,
            pendingReadTillInMsgVkId = getInt(c, "pending_read_till_in_msg_vk_id"),
            pendingCountUnread = getInt(c, "pending_count_unread"),
            draftMsg = getBlob(c, "draft_msg")?.let { Serializer.fromByteArray(it, DraftMsg::class.java.classLoader) as DraftMsg },
            msgRequestStatus = MsgRequestStatus.fromValue(getIntByColumn(c, "msg_request_status")),
            msgRequestStatusPending = getInt(c, "msg_request_status_pending")?.let { MsgRequestStatus.fromValue(it) },
            unreadMentionMsgVkIds = getBlob(c, "unread_mention_msg_vk_ids")?.let { mentionIds(it) } ?: emptyList(),
            phaseId = getIntByColumn(c, "phase_id"))
    }

    /**
     * unread_mention_msg_vk_ids holds a Java-serialized List<Int>, not a Serializer blob, and is
     * cast without a check.
     */
    @Suppress("UNCHECKED_CAST")
    private fun mentionIds(bytes: ByteArray): List<Int> =
        java.io.ObjectInputStream(bytes.inputStream()).use { it.readObject() as List<Int> }

    /**
     * A null blob gives an empty list. The items are decoded with this manager's own class loader.
     */
    private fun <T : Serializer.StreamParcelable> list(bytes: ByteArray?): ArrayList<T> =
        bytes?.let { Serializer.deserializeList<T>(it, javaClass.classLoader) } ?: ArrayList()

    private companion object {
        // At most 500 dialog models are kept in memory.
        const val MEM_CACHE_SIZE = 500
    }
}
