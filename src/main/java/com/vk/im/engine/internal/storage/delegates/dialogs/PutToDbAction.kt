/*
 * Writes a batch of dialogs to SQLite: first it deletes the pinned-message attachment rows for the
 * listed dialog ids, then it inserts each dialog row and the attachments of its pinned message,
 * using two statements compiled once and reused.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.models.DialogStorageModel
import org.sqlite.database.sqlite.SQLiteDatabase

internal class PutToDbAction(
    private val joinDialogIds: String,
    private val values: Collection<DialogStorageModel>
) : (SQLiteDatabase) -> Unit
{
    fun replaceDialogsInDb(db: SQLiteDatabase) {
        // очищаем предыдущие вложения pinned-сообщения
        val sb = StringBuilder()
        sb.append("DELETE FROM dialog_pinned_msg_attaches WHERE dialog_id IN(")
        // joinDialogIds goes into the SQL text as it is, so it must already be a comma-separated
        // id list; for example "1,2" gives IN(1,2).
        sb.append(joinDialogIds)
        sb.append(')')
        db.execSQL(sb.toString())

        val stmtDialog = DialogContentWriter.compileDialogStatement(db)
        val stmtPmAttach = DialogContentWriter.compilePinnedAttachStatement(db)
        for (d in values) {
            DialogContentWriter.bindDialogModel(stmtDialog, d)
            stmtDialog.executeInsert()
            // A dialog with no pinned message gets no attachment rows, so its earlier attachments
            // stay deleted.
            val pinnedMsg = d.pinnedMsg ?: continue
            val attaches = pinnedMsg.getAttaches(true)
            for (attach in attaches) {
                DialogContentWriter.bindAttach(stmtPmAttach, d.id, attach)
                stmtPmAttach.executeInsert()
            }
        }

        stmtDialog.close()
        stmtPmAttach.close()
    }

    override fun invoke(p1: SQLiteDatabase) {
        replaceDialogsInDb(p1)
    }
}
