/*
 * Merges a server-fetched page of one dialog's message history into local storage as one storage
 * transaction. It looks up the anchor message's stored history entry and its nearest neighbours.
 * From these it derives weight and message-id ranges that run from the anchor to the open start
 * and/or end of the history. Each range goes to the task's static processing helpers, and a final
 * completion step follows. The transaction holds no state beyond the task and environment.
 */
package com.vk.im.engine.internal.merge.messages;

import com.vk.im.engine.ImEnvironment;
import com.vk.im.engine.internal.storage.StorageManager;
import com.vk.im.engine.internal.storage.Transaction;
import com.vk.im.engine.internal.storage.models.MsgHistoryEntryStorageModel;
import com.vk.im.engine.models.Nearest;
import com.vk.im.engine.models.Weight;

import kotlin.Unit;

final class MsgHistoryMergeTransaction<Result> implements Transaction {

    final ImEnvironment environment;
    final MsgHistoryFromServerMergeTask task;

    MsgHistoryMergeTransaction(MsgHistoryFromServerMergeTask task, ImEnvironment environment) {
        this.task = task;
        this.environment = environment;
    }

    @Override
    public Object execute(StorageManager storage) {
        // Runs the merge only for its side effects, so Unit.INSTANCE is returned as the
        // transaction result.
        merge(storage);
        return Unit.INSTANCE;
    }

    public final void merge(StorageManager storage) {
        // Read before any range processing runs, so completeMerge receives the phase id as it was
        // before those calls.
        int systemMsgVkId = storage.getSystem().getPhaseId();
        MsgHistoryEntryStorageModel startFrom = storage.getMessages().getHistoryEntry(MsgHistoryFromServerMergeTask.getAnchorMsgVkId(task));
        Nearest<MsgHistoryEntryStorageModel> boundaries = storage.getMessages().getNearestHistoryEntries(
                MsgHistoryFromServerMergeTask.getDialogId(task), MsgHistoryFromServerMergeTask.getAnchorMsgVkId(task));
        boolean isHistoryStart = MsgHistoryFromServerMergeTask.isHistoryStart(task);
        // When the page reaches the start of history, everything older than the anchor is covered:
        // weights from the minimum up to the derived bound, and message ids from 1 to the anchor
        // id.
        if (isHistoryStart) {
            Weight weight1 = Weight.Companion.getMin();
            Weight weight2;
            // Upper bound: the anchor's own weight, else the nearest upper entry's weight, else the maximum
            if (startFrom == null || (weight2 = startFrom.getWeight()) == null) {
                MsgHistoryEntryStorageModel upper = boundaries.getUpper();
                weight2 = upper != null ? upper.getWeight() : null;
            }
            if (weight2 == null) {
                weight2 = Weight.Companion.getMax();
            }
            MsgHistoryFromServerMergeTask.processWeightRange(task, environment, MsgHistoryFromServerMergeTask.getDialogId(task), weight1, weight2);
            MsgHistoryFromServerMergeTask.processMsgVkIdRange(task, environment, MsgHistoryFromServerMergeTask.getDialogId(task), 1,
                    MsgHistoryFromServerMergeTask.getAnchorMsgVkId(task));
        }
        boolean isHistoryEnd = MsgHistoryFromServerMergeTask.isHistoryEnd(task);
        // The mirror case for the end of history: weights from the derived bound up to the
        // maximum, and message ids from the anchor id to Integer.MAX_VALUE.
        if (isHistoryEnd) {
            Weight weight1;
            // Lower bound: the anchor's own weight, else the nearest lower entry's weight, else the minimum
            if (startFrom == null || (weight1 = startFrom.getWeight()) == null) {
                MsgHistoryEntryStorageModel lower = boundaries.getLower();
                weight1 = lower != null ? lower.getWeight() : null;
            }
            if (weight1 == null) {
                weight1 = Weight.Companion.getMin();
            }
            Weight weight2 = Weight.Companion.getMax();
            MsgHistoryFromServerMergeTask.processWeightRange(task, environment, MsgHistoryFromServerMergeTask.getDialogId(task), weight1, weight2);
            MsgHistoryFromServerMergeTask.processMsgVkIdRange(task, environment, MsgHistoryFromServerMergeTask.getDialogId(task),
                    MsgHistoryFromServerMergeTask.getAnchorMsgVkId(task), Integer.MAX_VALUE);
        }

        // Runs in every case. The flag is true only when both ends were reached, meaning both
        // range passes ran. If neither flag is set, the method comes straight here and passes
        // false.
        MsgHistoryFromServerMergeTask.completeMerge(
                task,
                environment,
                MsgHistoryFromServerMergeTask.getDialogId(task),
                MsgHistoryFromServerMergeTask.isHistoryStart(task) && MsgHistoryFromServerMergeTask.isHistoryEnd(task),
                systemMsgVkId);
    }
}
