/*
 * Writes dialog records into SQLite through precompiled REPLACE statements: one for the dialogs
 * row and one for each attachment of a pinned message. Callers compile a statement with one of the
 * compile methods, then for each record call the matching bind method and execute the statement
 * themselves; binding only fills parameters. The dialog binder turns each optional part (pinned
 * message, bar, chat settings, keyboard) into an exists flag followed by its data columns, and
 * binds NULL to those columns when the part is absent. Under REPLACE, a new row that collides with
 * a stored row on a unique key takes that row's place.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.core.serialize.Serializer
import com.vk.core.serialize.Serializer.StreamParcelable
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.internal.storage.delegates.messages.AttachDbUtils
import com.vk.im.engine.models.attaches.Attach
import com.vk.libsqliteext.CustomSqliteExtensions
import org.sqlite.database.sqlite.SQLiteDatabase
import org.sqlite.database.sqlite.SQLiteStatement

internal object DialogContentWriter {
    /**
     * The column list has 57 entries, and bindDialogModel binds indices 1 to 57 in exactly this
     * order. Adding or moving a column means changing the list, the placeholders and every later
     * binder index together.
     */
    fun compileDialogStatement(db: SQLiteDatabase): SQLiteStatement {
        return db.compileStatement("\n            REPLACE INTO dialogs (\n                id, read_till_in_msg_vk_id, read_till_out_msg_vk_id, last_msg_vk_id, count_unread,\n                push_server_is_use_sound, push_server_disabled_until,\n                push_local_is_use_sound, push_local_disabled_until,\n                write_permission, can_send_money, can_receive_money,\n                pinned_msg_visible, pinned_msg_exists, pinned_msg_vk_id, pinned_msg_cnv_msg_id,\n                pinned_msg_from_type, pinned_msg_from_id, pinned_msg_time,\n                pinned_msg_title, pinned_msg_body, pinned_msg_attaches, pinned_msg_nested,\n                bar_exists, bar_name, bar_text, bar_icon, bar_buttons,\n                chat_settings_exists,\n                chat_settings_title, chat_settings_avatar, chat_settings_owner_type, chat_settings_owner_id,\n                chat_settings_members_count, chat_settings_members_active,\n                chat_settings_is_channel, chat_settings_is_kicked, chat_settings_is_left,\n                chat_settings_can_invite, chat_settings_can_change_info,\n                chat_settings_can_change_pinned_msg, chat_settings_can_promote_users,\n                keyboard_exists, keyboard_author_type, keyboard_author_id, keyboard_one_time,\n                keyboard_column_count, keyboard_buttons, keyboard_visible,\n                pending_read_till_in_msg_vk_id, pending_count_unread,\n                draft_msg,\n                msg_request_status, msg_request_status_pending, msg_request_status_desired, unread_mention_msg_vk_ids,\n                phase_id)\n            VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)\n            ")
    }

    /**
     * bindAttach fills these five parameters in this column order, one execution per attachment.
     */
    fun compilePinnedAttachStatement(db: SQLiteDatabase): SQLiteStatement {
        return db.compileStatement("\n            REPLACE INTO dialog_pinned_msg_attaches(dialog_id,attach_local_id,content_type,content_id,content_owner_id)\n            VALUES (?,?,?,?,?)\n            ")
    }

    /**
     * The content type, id and owner id come from AttachDbUtils helpers rather than from fields of
     * the attachment, so the stored values follow their mapping.
     */
    fun bindAttach(statement: SQLiteStatement, dialogId: Int, attach: Attach) {
        CustomSqliteExtensions.bind(statement, 1, dialogId);
        CustomSqliteExtensions.bind(statement, 2, attach.localId);
        CustomSqliteExtensions.bind(statement, 3, AttachDbUtils.getContentType(attach));
        CustomSqliteExtensions.bind(statement, 4, AttachDbUtils.getContentId(attach));
        CustomSqliteExtensions.bind(statement, 5, AttachDbUtils.getContentOwnerId(attach))
    }

    fun bindDialogModel(statement: SQLiteStatement, model: DialogStorageModel) {
        val msg = model.pinnedMsg
        // The draft message is serialized to bytes before binding starts and is bound at index 52,
        // the draft_msg column.
        val flags = Serializer.toByteArray(model.draftMsg)
        val bar = model.bar
        val settings = model.chatSettings
        val keyboard = model.keyboard
        CustomSqliteExtensions.bind(statement, 1, model.id);
        CustomSqliteExtensions.bind(statement, 2, model.readTillInMsgVkId);
        CustomSqliteExtensions.bind(statement, 3, model.readTillOutMsgVkId);
        CustomSqliteExtensions.bind(statement, 4, model.lastMsgVkId);
        CustomSqliteExtensions.bind(statement, 5, model.countUnread);
        CustomSqliteExtensions.bind(statement, 6, model.serverPushSettings.useSound);
        statement.bindLong(7, model.serverPushSettings.disabledUntil)
        // Local push settings may be absent; the ?. calls then pass null for both index 8 and
        // index 9, while the server settings at 6 and 7 are always read.
        CustomSqliteExtensions.bind(statement, 8, model.localPushSettings?.useSound);
        CustomSqliteExtensions.bind(statement, 9, model.localPushSettings?.disabledUntil);
        CustomSqliteExtensions.bind(statement, 10, model.writePermission.id);
        CustomSqliteExtensions.bind(statement, 11, model.canSendMoney);
        CustomSqliteExtensions.bind(statement, 12, model.canReceiveMoney);
        CustomSqliteExtensions.bind(statement, 13, model.isPinnedMsgVisible);
        // Index 14 is the pinned_msg_exists flag. Without a pinned message, all nine data columns
        // 15 to 23 are bound to NULL, so a statement bound earlier for another dialog leaves no
        // old values in them.
        if (msg == null) {
            CustomSqliteExtensions.bind(statement, 14, false)
            for (index in 15..23) {
                statement.bindNull(index)
            }
        } else {
            CustomSqliteExtensions.bind(statement, 14, true);
            CustomSqliteExtensions.bind(statement, 15, msg.vkId);
            CustomSqliteExtensions.bind(statement, 16, msg.cnvMsgId);
            CustomSqliteExtensions.bind(statement, 17, msg.from.type.typeAsInt);
            CustomSqliteExtensions.bind(statement, 18, msg.from.id);
            statement.bindLong(19, msg.time)
            statement.bindString(20, msg.title)
            statement.bindString(21, msg.body)
            // Attachments and nested messages are stored here as serialized list blobs inside the
            // dialogs row.
            statement.bindBlob(22, Serializer.serializeList(msg.attachList))
            statement.bindBlob(23, Serializer.serializeList(msg.nestedList))
        }
        // The bar uses the same pattern: flag at 24, data at 25 to 28.
        if (bar == null) {
            CustomSqliteExtensions.bind(statement, 24, false)
            for (index in 25..28) {
                statement.bindNull(index)
            }
        } else {
            CustomSqliteExtensions.bind(statement, 24, true)
            statement.bindString(25, bar.name)
            statement.bindString(26, bar.text)
            statement.bindString(27, bar.icon)
            statement.bindBlob(28, Serializer.serializeList(bar.buttons))
        }
        // For chat settings the flag is at 29, and the thirteen columns 30 to 42 are bound to NULL
        // when settings are missing.
        if (settings == null) {
            CustomSqliteExtensions.bind(statement, 29, false)
            for (index in 30..42) {
                statement.bindNull(index)
            }
        } else {
            CustomSqliteExtensions.bind(statement, 29, true)
            statement.bindString(30, settings.title)
            statement.bindBlob(31, Serializer.toByteArray(settings.avatar))
            CustomSqliteExtensions.bind(statement, 32, settings.owner.type.typeAsInt);
            CustomSqliteExtensions.bind(statement, 33, settings.owner.id);
            CustomSqliteExtensions.bind(statement, 34, settings.membersCount);
            statement.bindBlob(35, Serializer.serializeList(settings.activeMembers))
            CustomSqliteExtensions.bind(statement, 36, settings.isChannel);
            CustomSqliteExtensions.bind(statement, 37, settings.isKicked);
            CustomSqliteExtensions.bind(statement, 38, settings.isLeft);
            CustomSqliteExtensions.bind(statement, 39, settings.canInvite);
            CustomSqliteExtensions.bind(statement, 40, settings.canChangeInfo);
            CustomSqliteExtensions.bind(statement, 41, settings.canChangePinnedMsg);
            CustomSqliteExtensions.bind(statement, 42, settings.canPromoteUsers)
        }
        // For the keyboard the flag is at 43 and the data is at 44 to 48. Its buttons go through
        // DialogContentSerializer rather than Serializer.serializeList.
        if (keyboard == null) {
            CustomSqliteExtensions.bind(statement, 43, false)
            for (index in 44..48) {
                statement.bindNull(index)
            }
        } else {
            CustomSqliteExtensions.bind(statement, 43, true);
            CustomSqliteExtensions.bind(statement, 44, keyboard.author.type.typeAsInt);
            CustomSqliteExtensions.bind(statement, 45, keyboard.author.id);
            CustomSqliteExtensions.bind(statement, 46, keyboard.isOneTime);
            CustomSqliteExtensions.bind(statement, 47, keyboard.columnCount);
            statement.bindBlob(48, DialogContentSerializer.serializeKeyboardButtons(keyboard.buttons))
        }
        // Keyboard visibility sits outside the keyboard block and is always bound from the model,
        // even when there is no keyboard.
        CustomSqliteExtensions.bind(statement, 49, model.isKeyboardVisible);
        CustomSqliteExtensions.bind(statement, 50, model.pendingReadTillInMsgVkId);
        CustomSqliteExtensions.bind(statement, 51, model.pendingCountUnread);
        CustomSqliteExtensions.bind(statement, 52, flags);
        // Request statuses are stored by their value field. The pending status at 54 may be null.
        CustomSqliteExtensions.bind(statement, 53, model.msgRequestStatus.value);
        CustomSqliteExtensions.bind(statement, 54, model.msgRequestStatusPending?.value);
        // The desired status is the pending one if present, otherwise the current one
        CustomSqliteExtensions.bind(statement, 55, (model.msgRequestStatusPending ?: model.msgRequestStatus).value);
        // An empty mention list is stored as null rather than as a serialized empty list. For
        // example, ids 5 and 9 become a blob of a two-element ArrayList, and no ids bind null at
        // 56.
        val byteArray = if (model.unreadMentionMsgVkIds.isEmpty()) null else Serializer.serialize(ArrayList(model.unreadMentionMsgVkIds))
        CustomSqliteExtensions.bind(statement, 56, byteArray);
        // The phase id is the last parameter, 57, and matches phase_id at the end of the column
        // list.
        CustomSqliteExtensions.bind(statement, 57, model.phaseId)
    }
}
