/*
 * Swaps stored poll attachments that reference a given poll, in both pinned and ordinary messages,
 * for copies holding the updated poll, then saves them and announces the change. replacePolls
 * finds the affected messages and fills missing owner entries of the poll from cached users. It
 * then rewrites attachments in memory, saves both sets in one storage transaction, and only after
 * that notifies dialog listeners and emits a message-update event. When nothing references the
 * poll it returns false with no writes and no events.
 */
package com.vk.im.engine.commands.etc

import android.util.SparseArray
import com.vk.core.extensions.isEmpty
import com.vk.core.extensions.keySet
import com.vk.core.extensions.set
import com.vk.core.extensions.values
import com.vk.dto.polls.Owner
import com.vk.dto.polls.Poll
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.users.UsersGetByIdCmd
import com.vk.im.engine.events.OnMsgUpdateEvent
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction
import com.vk.im.engine.internal.storage.delegates.dialogs.DialogsEntryStorageManager
import com.vk.im.engine.internal.storage.delegates.messages.MsgStorageManager
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachPoll
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.PinnedMsg
import com.vk.im.engine.models.pickImage
import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.collectionFromCollection
import com.vk.im.engine.utils.collection.setFromSparseArray

class ReplaceMsgsPollsCmd(private val poll: Poll,
                          private val sourceKey: Any?) : BaseImEngineCmd<Boolean>() {

    override fun execute(env: ImEnvironment): Boolean {
        return replacePolls(env)
    }

    fun replacePolls(env: ImEnvironment): Boolean {
        val dialogsEntries = env.storageManager.dialogs.entries
        val msgStorage = env.storageManager.messages

        // Pinned messages come back as a sparse array, which later yields the changed-dialog set;
        // ordinary messages come back as a list.
        val pinnedMsgs = dialogsEntries.getPinnedMsgsWithAttach(AttachPoll::class.java, poll.id, poll.ownerId)
        val msgs = msgStorage.getMsgsWithAttach(AttachPoll::class.java, poll.id, poll.ownerId)

        if (pinnedMsgs.isEmpty() && msgs.isEmpty()) {
            return false
        }

        // Runs before the replacement is built, because loadPollOwners edits poll.owners in place,
        // so every copied attach carries the poll with its owners filled in.
        loadPollOwners(env, poll)
        val condition = createCondition(poll)
        val replacement = createReplacement(poll)

        for (i in 0 until pinnedMsgs.size()) {
            pinnedMsgs.valueAt(i).replaceAttaches(true, condition, replacement)
        }

        // Only MsgFromUser instances get their attaches rewritten, yet the full msgs list is saved
        // and reported below.
        val msgsFromUser = msgs.filterIsInstance(MsgFromUser::class.java)
        for (msg in msgsFromUser) {
            msg.replaceAttaches(true, condition, replacement)
        }

        // Pinned and ordinary messages are written in one transaction, and events are sent only
        // after it returns.
        env.storageManager.runInTransaction(PollsReplaceTransaction(dialogsEntries, pinnedMsgs, msgStorage, msgs))

        // The dialog change notice covers the dialogs of pinned messages; changes to ordinary
        // messages go out through the OnMsgUpdateEvent instead.
        val changedDialogs = pinnedMsgs.setFromSparseArray()
        env.eventBus.notifyDialogsChanged(sourceKey, changedDialogs)

        env.emitEvent(this, buildUpdateEvent(msgs))
        return true
    }

    private fun buildUpdateEvent(msgs: List<Msg>): OnMsgUpdateEvent {
        val msgIdsFromDialogIds = SparseArray<IntCollection>()
        for (msg in msgs) {
            // Groups message ids by dialog id, creating a set the first time a dialog appears; for
            // example, messages 5 and 9 in dialog 2 give {2: {5, 9}}.
            val s = msgIdsFromDialogIds.get(msg.dialogId)
                    ?: IntArraySet()

            s.add(msg.id)
            msgIdsFromDialogIds[msg.dialogId] = s
        }

        return OnMsgUpdateEvent(sourceKey, msgIdsFromDialogIds)
    }

    private fun loadPollOwners(env: ImEnvironment, poll: Poll) {
        if (poll.ownerIds.isEmpty()) {
            return
        }
        val oldOwners = poll.owners
        // Owners are loaded from the cache only when some of them are still missing
        if (oldOwners == null || oldOwners.values().none { it == null }) {
            return
        }

        // Users are requested with Source.CACHE, so only locally stored users can fill owners.
        val map = env.submitCommandDirect(this, UsersGetByIdCmd(poll.ownerIds.collectionFromCollection(), Source.CACHE))
        val users = map.cached
        for (userId in oldOwners.keySet()) {
            // Ids missing from the cache keep their current owner entry, which may be null.
            val user = users[userId] ?: continue

            val userName = user.name
            val userImage = user.imageList.pickImage()
            oldOwners[userId] = Owner(userId, userName, userImage?.url)
        }
    }

    private fun createCondition(poll: Poll): ((attach: Attach) -> Boolean) {
        return {
            // Matches by poll id only; the cast in createReplacement relies on this check having
            // passed for the same attach.
            it is AttachPoll && it.poll.id == poll.id
        }
    }

    private fun createReplacement(poll: Poll): ((oldAttach: Attach) -> Attach) {
        return {
            (it as AttachPoll).copy(poll = poll)
        }
    }

    /**
     * Holds the storage delegates and data given at construction; the StorageManager passed to
     * execute is not used.
     */
    private class PollsReplaceTransaction constructor(
            private val dialogsEntries: DialogsEntryStorageManager,
            private val pinnedMsgs: SparseArray<PinnedMsg>,
            private val msgStorage: MsgStorageManager,
            private val msgs: List<Msg>
    ) : Transaction<Unit> {
        override fun execute(storage: StorageManager) {
            dialogsEntries.savePinnedMsgs(pinnedMsgs)
            msgStorage.saveMsgs(msgs)
        }
    }

    /**
     * ***********************************************************
     * ************************ EQUALS *************************
     * ***********************************************************
     */

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReplaceMsgsPollsCmd) return false

        // Equality ignores sourceKey, so commands for equal polls compare equal whatever their
        // source.
        if (poll != other.poll) return false

        return true
    }

    override fun hashCode(): Int {
        return poll.hashCode()
    }

    override fun toString(): String {
        return "ReplaceMsgsPollsCmd(poll=$poll)"
    }
}
