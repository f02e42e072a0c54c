/*
 * Builds Dialog objects for a set of ids from local storage and sorts each id into missed, cached,
 * or cached but expired. getDialogsById loads stored models, weights and the current phase through
 * one storage transaction, then visits each id. Absent ids are marked missed. Present ones are
 * rebuilt by buildDialog and are also marked expired when their stored phase differs from the
 * phase in CacheInfo.
 */
package com.vk.im.engine.commands.dialogs

import android.util.SparseArray
import com.vk.core.extensions.SparseArrayExt
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.storage.models.DialogStorageModel
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.DraftMsg
import com.vk.im.engine.utils.collection.IntCollection

object DialogsGetByIdFromCacheHelper {

    fun getDialogsById(env: ImEnvironment, dialogIds: IntCollection): EntityIntMap<Dialog> {
        val entries: EntityIntMap<Dialog>
        // With no ids, or with the cache disabled in config, no storage is read and every
        // requested id is reported as missed.
        if (dialogIds.isEmpty() || env.config.isCacheDisabled) {
            entries = EntityIntMap(0)
            entries.missed.addAll(dialogIds)
            return entries
        }

        val cacheInfo = loadCacheInfo(env, dialogIds)
        entries = EntityIntMap(dialogIds.size())

        dialogIds.forEach(object : IntCollection.Visitor {
            override fun accept(dialogId: Int) {
                if (isKeyAbsent(cacheInfo, dialogId)) {
                    entries.markMissed(dialogId)
                } else {
                    entries.cached.put(dialogId, buildDialog(cacheInfo, dialogId))
                    // An outdated dialog is still returned in cached and is only additionally
                    // flagged as expired.
                    if (isOutdated(cacheInfo, dialogId)) {
                        entries.markExpired(dialogId)
                    }
                }
            }
        })
        return entries
    }

    private fun loadCacheInfo(env: ImEnvironment, dialogIds: IntCollection): DialogsGetByIdFromCacheHelper.CacheInfo {
        return env.storageManager.runInTransaction(CacheInfoTransaction(dialogIds))
    }

    private fun isKeyAbsent(cacheInfo: DialogsGetByIdFromCacheHelper.CacheInfo, dialogId: Int): Boolean {
        return !SparseArrayExt.contains(cacheInfo.infoMap, dialogId)
    }

    private fun buildDialog(cacheInfo: DialogsGetByIdFromCacheHelper.CacheInfo, dialogId: Int): Dialog {
        val model = cacheInfo.infoMap.get(dialogId)

        // Local read state replaces the stored one when it is further ahead
        val lastMsgId = model.pendingReadTillInMsgVkId
        val realReadOut = if (lastMsgId != null) lastMsgId else 0
        // Example: a stored read-till of 100 and a pending value of 120 give true, so the dialog
        // reads till 120 and uses the pending unread count. A pending value of 90, or none at all,
        // keeps the stored values.
        val trimHistoryAfter = realReadOut > model.readTillInMsgVkId
        // The && short-circuits, so mentions are scanned only when the pending state applies. The
        // result is true when at least one unread mention falls at or below the pending read
        // point.
        val trimHistoryBefore = trimHistoryAfter && model.unreadMentionMsgVkIds.any { it <= model.pendingReadTillInMsgVkId!! }

        val dialog = Dialog()
        dialog.setId(model.id)
        dialog.setReadTillInMsgId(if (trimHistoryAfter) model.pendingReadTillInMsgVkId!! else model.readTillInMsgVkId)
        dialog.setReadTillOutMsgId(model.readTillOutMsgVkId)
        dialog.setLastMsgId(model.lastMsgVkId)
        dialog.countUnread = if (trimHistoryAfter) model.pendingCountUnread!! else model.countUnread
        // When local push settings are present, they override the server ones for both the mute
        // time and the sound flag.
        dialog.notificationsDisabledUntil = (if (model.localPushSettings != null) model.localPushSettings!! else model.serverPushSettings).disabledUntil
        val isUseSound = (if (model.localPushSettings != null) model.localPushSettings!! else model.serverPushSettings).useSound
        dialog.notificationsIsUseSound = isUseSound
        dialog.setWeight(cacheInfo.weightMap.get(dialogId) ?: Weight.empty())
        dialog.setChatSettings(model.chatSettings)
        dialog.setPinnedMsgVisible(model.isPinnedMsgVisible)
        dialog.setPinnedMsg(model.pinnedMsg)
        dialog.setBar(model.bar)
        dialog.setKeyboardVisible(model.isKeyboardVisible)
        dialog.setKeyboard(model.keyboard)
        dialog.setDraft(model.draftMsg ?: DraftMsg.emptyDraft())
        dialog.setMsgRequestStatus(model.msgRequestStatusPending ?: model.msgRequestStatus)
        // With a pending read-till of 120, mentions [110, 130] become [130].
        dialog.setMentionMsgIds(if (trimHistoryBefore) model.unreadMentionMsgVkIds.filter { it > model.pendingReadTillInMsgVkId!! } else model.unreadMentionMsgVkIds)
        return dialog
    }

    private fun isOutdated(cacheInfo: DialogsGetByIdFromCacheHelper.CacheInfo, dialogId: Int): Boolean {
        val model = cacheInfo.infoMap.get(dialogId)
        // A missing model counts as phase -1, which differs from the current phase unless that
        // phase is also -1.
        val cachePhase = model?.phaseId ?: -1
        return cachePhase != cacheInfo.phase
    }

    internal data class CacheInfo(
            val infoMap: SparseArray<DialogStorageModel>,
            val weightMap: SparseArray<Weight>,
            val phase: Int
    )
}
