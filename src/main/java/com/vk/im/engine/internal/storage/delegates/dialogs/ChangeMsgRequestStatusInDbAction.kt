/*
 * Writes message request statuses for a batch of dialogs through one compiled statement, binding
 * its four parameters again and running one update per dialog.
 */
package com.vk.im.engine.internal.storage.delegates.dialogs

import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.libsqliteext.bindInt
import com.vk.libsqliteext.bindIntOrNull
import org.sqlite.database.sqlite.SQLiteDatabase

internal class ChangeMsgRequestStatusInDbAction(
    private val sql: String,
    private val dialogs: Collection<DialogStorageModel>
) : (SQLiteDatabase) -> Unit {

    fun updateMsgRequestStatuses(db: SQLiteDatabase) {
        // use closes the statement after the loop, also when a bind or update throws; an empty
        // collection compiles it but runs no update.
        db.compileStatement(sql).use { stmt ->
            for (dialog in dialogs) {
                stmt.bindInt(1, dialog.msgRequestStatus.value)
                stmt.bindIntOrNull(2, dialog.msgRequestStatusPending?.value)
                // Parameter 3 takes the pending status when there is one: with pending null and
                // current status X, parameters 1 and 3 both get X and parameter 2 is null.
                val msgRequestStatus = (dialog.msgRequestStatusPending ?: dialog.msgRequestStatus)
                stmt.bindInt(3, msgRequestStatus.value)
                stmt.bindInt(4, dialog.id)
                stmt.executeUpdateDelete()
            }
        }
    }

    override fun invoke(p1: SQLiteDatabase) {
        updateMsgRequestStatuses(p1)
    }
}
