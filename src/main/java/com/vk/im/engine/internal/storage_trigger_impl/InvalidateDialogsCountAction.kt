/*
 * Re-reads the dialogs count for one filter from the cache through the engine and stores it in the
 * engine's dialogs count storage; invoking the object runs that refresh.
 */
package com.vk.im.engine.internal.storage_trigger_impl

import com.vk.im.engine.commands.dialogs.DialogsCountGetCmd
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsFilter

internal class InvalidateDialogsCountAction(private val handler: StorageTriggerHandler, private val filter: DialogsFilter) : 
    () -> Unit {
    override fun invoke() {
        updateDialogsCount()
    }

    fun updateDialogsCount() {
        val ev = handler.imEngine.send(handler, DialogsCountGetCmd(filter, Source.CACHE)) as EntityValue<Int>
        // A null value writes nothing, so the stored count stays as it was.
        ev.value?.let { handler.imEngine.dialogsCountStorage().put(filter, it) }
    }
}
