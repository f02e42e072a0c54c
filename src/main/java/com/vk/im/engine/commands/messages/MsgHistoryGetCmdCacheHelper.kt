/*
 * Reads one page of a dialog's cached messages relative to an anchor weight. The anchor is
 * args.weight itself, the weight of a message's vkId, or the weight of the dialog's read-till
 * mark. Around modes split the limit between older and newer messages; the other modes read up to
 * limit messages in args.direction. The result keys messages by local id, lists their entries in
 * ascending weight and adds the storage's current phase id.
 */
package com.vk.im.engine.commands.messages

import android.util.SparseArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.storage.models.MsgHistoryEntryStorageModel
import com.vk.im.engine.models.Direction
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.messages.Msg

/** A page of a dialog's cached messages, as MsgHistoryGetArgs asks for it. */
object MsgHistoryGetCmdCacheHelper {

    /** The page's messages by local id and their history entries in weight order, with the sync phase. */
    data class MsgHistoryInfo(
        val msgsById: SparseArray<Msg>,
        val entries: List<MsgHistoryEntryStorageModel>,
        val phase: Int
    )

    fun loadHistoryInfo(env: ImEnvironment, args: MsgHistoryGetArgs): MsgHistoryInfo {
        val storage = env.storageManager
        val messages = storage.messages
        val anchor: Weight = when (args.mode) {
            MsgHistoryGetMode.SINCE_WEIGHT, MsgHistoryGetMode.AROUND_WEIGHT -> args.weight
            MsgHistoryGetMode.SINCE_VK_ID, MsgHistoryGetMode.AROUND_VK_ID -> messages.getWeightOfVkId(args.dialogId, args.vkId)
            // With no stored dialog, Int.MAX_VALUE is looked up as the vkId.
            MsgHistoryGetMode.AROUND_UNREAD -> messages.getWeightOfVkId(args.dialogId,
                storage.dialogs.entries.getDialog(args.dialogId)?.readTillInMsgVkId ?: Int.MAX_VALUE)
        }
        val around = args.mode == MsgHistoryGetMode.AROUND_WEIGHT || args.mode == MsgHistoryGetMode.AROUND_VK_ID ||
            args.mode == MsgHistoryGetMode.AROUND_UNREAD
        val msgs = if (around) {
            // The older half gets the odd one: a limit of 5 reads 3 before and 2 after, and a
            // limit of 1 reads 1 and 0. Whether the anchor's own message is included is up to
            // getHistory.
            messages.getHistory(args.dialogId, anchor, Direction.BEFORE, (args.limit + 1) / 2) +
                messages.getHistory(args.dialogId, anchor, Direction.AFTER, args.limit / 2)
        } else {
            messages.getHistory(args.dialogId, anchor, args.direction, args.limit)
        }
        val byId = SparseArray<Msg>(msgs.size)
        msgs.forEach { byId.put(it.localId, it) }
        /**
         * sortedBy joins the two halves into one ascending weight order; for a repeated localId
         * the SparseArray keeps the last message put.
         */
        return MsgHistoryInfo(byId, msgs.sortedBy { it.weight }.map { MsgHistoryEntryStorageModel(it.localId, it.vkId, it.weight) },
            storage.system.getPhaseId())
    }
}
