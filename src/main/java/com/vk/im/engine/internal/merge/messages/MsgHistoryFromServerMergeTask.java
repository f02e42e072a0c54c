package com.vk.im.engine.internal.merge.messages;

import com.vk.im.engine.ImEnvironment;
import com.vk.im.engine.internal.storage.delegates.messages.MsgStorageManager;
import com.vk.im.engine.internal.storage.models.MsgHistoryEntryStorageModel;
import com.vk.im.engine.models.Weight;
import com.vk.im.engine.models.messages.Msg;
import com.vk.im.engine.utils.collection.IntArrayList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores one page of a dialog's history, as the server gave it, in the cache. The page covers its
 * messages around the anchor; a page that reaches the start (or the end) of the history also says
 * that the dialog has no other server messages below (or above) the anchor, so the cached ones
 * there that the page lacks are dropped.
 */
public final class MsgHistoryFromServerMergeTask {

    private final int dialogId;
    private final int anchorMsgVkId;
    private final List<Msg> msgs;
    private final boolean historyStart;
    private final boolean historyEnd;
    private final Set<Integer> pageVkIds = new HashSet<>();

    public MsgHistoryFromServerMergeTask(int dialogId, int anchorMsgVkId, List<? extends Msg> msgs, boolean historyStart, boolean historyEnd) {
        this.dialogId = dialogId;
        this.anchorMsgVkId = anchorMsgVkId;
        this.msgs = new ArrayList<>(msgs);
        this.historyStart = historyStart;
        this.historyEnd = historyEnd;
        for (Msg msg : msgs) {
            pageVkIds.add(msg.getVkId());
        }
    }

    /** Merges the page in one transaction of the environment's cache. */
    public void merge(ImEnvironment environment) {
        environment.getStorageManager().runInTransaction(new MsgHistoryMergeTransaction<>(this, environment));
    }

    static int getAnchorMsgVkId(MsgHistoryFromServerMergeTask task) {
        return task.anchorMsgVkId;
    }

    static int getDialogId(MsgHistoryFromServerMergeTask task) {
        return task.dialogId;
    }

    static boolean isHistoryStart(MsgHistoryFromServerMergeTask task) {
        return task.historyStart;
    }

    static boolean isHistoryEnd(MsgHistoryFromServerMergeTask task) {
        return task.historyEnd;
    }

    /** Drops the dialog's cached server messages weighing strictly between the two weights that the page lacks. */
    static void processWeightRange(MsgHistoryFromServerMergeTask task, ImEnvironment environment, int dialogId, Weight from, Weight to) {
        MsgStorageManager messages = environment.getStorageManager().getMessages();
        task.dropMissing(messages, messages.getHistoryEntriesBetweenWeights(dialogId, from, to));
    }

    /** Drops the dialog's cached server messages with vk ids in from..to that the page lacks. */
    static void processMsgVkIdRange(MsgHistoryFromServerMergeTask task, ImEnvironment environment, int dialogId, int from, int to) {
        MsgStorageManager messages = environment.getStorageManager().getMessages();
        task.dropMissing(messages, messages.getHistoryEntriesBetweenVkIds(dialogId, from, to));
    }

    /**
     * Stores the page's messages: a message already cached keeps its local id, a new one gets one;
     * each weighs its vk id unless it has a weight, and is marked with the given sync phase. The
     * ranges processed before cover the whole history when fullHistory is set.
     */
    static void completeMerge(MsgHistoryFromServerMergeTask task, ImEnvironment environment, int dialogId, boolean fullHistory, int phaseId) {
        MsgStorageManager messages = environment.getStorageManager().getMessages();
        for (Msg msg : task.msgs) {
            Integer localId = messages.getLocalIdOfVkId(dialogId, msg.getVkId());
            msg.setLocalId(localId != null ? localId : messages.generateLocalId());
            msg.setDialogId(dialogId);
            if (msg.getWeight().equals(Weight.empty())) {
                msg.setWeight(new Weight(msg.getVkId()));
            }
            msg.setPhase(phaseId);
        }
        messages.saveMsgs(task.msgs);
    }

    private void dropMissing(MsgStorageManager messages, List<MsgHistoryEntryStorageModel> entries) {
        IntArrayList stale = new IntArrayList();
        for (MsgHistoryEntryStorageModel entry : entries) {
            if (!pageVkIds.contains(entry.getVkId())) {
                stale.add(entry.getMsgId());
            }
        }
        messages.deleteMsgs(stale);
    }
}
