/*
 * Changes the request status of the given dialogs and returns how many request dialogs remain in
 * the cache. execute first cancels queued status-change jobs for those dialogs. It then writes the
 * new status to storage, submits one job per dialog to send it to the server, and notifies the
 * event bus with the changer tag. Finally it counts via DialogsCountGetCmd. Equality and hashing
 * use the ids, the status and the changer tag.
 */
package com.vk.im.engine.commands.requests

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogsCountGetCmd
import com.vk.im.engine.internal.QueueNames
import com.vk.im.engine.internal.jobs.requests.MsgRequestChangeStatusJob
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.intListOf

class MsgRequestStatusChangeCmd(
        val dialogIds: IntCollection,
        val status: MsgRequestStatus,
        private val changerTag: Any?
) : BaseImEngineCmd<Int>() {

    constructor(
            dialogId: Int,
            status: MsgRequestStatus,
            changerTag: Any? = null
    ) : this(intListOf(dialogId), status, changerTag)

    override fun execute(env: ImEnvironment): Int {
        // With no ids there is nothing to change, so no jobs are cancelled or sent and only the
        // current count is returned.
        if (dialogIds.isEmpty()) return countRequests(env)

        // Убираем все задания на смену статуса для этого диалога
        env.jobManager().cancelJobs("change msg request status") { job ->
            job is MsgRequestChangeStatusJob && dialogIds.contains(job.dialogId)
        }

        // Записываем изменненые статусы в базу
        env.storageManager.dialogs.msgRequests.updateStatus(dialogIds, status)

        // Добавляем задания на отправку на сервер
        dialogIds.forEach(object : IntCollection.Visitor {
            override fun accept(dialogId: Int) {
                // Older jobs for these dialogs were cancelled above, so after this step only the
                // newest status is queued for each dialog.
                val job = MsgRequestChangeStatusJob(dialogId, status)
                env.jobManager().submit(job)
            }
        })

        // После добавления всех jobs, нотифаем об этом всех участвующих
        env.eventBus.notifyMsgRequestStatusChanged(changerTag, dialogIds)

        // Высчитываем сколько запросов осталось после смены статуса
        return countRequests(env)
    }

    private fun countRequests(env: ImEnvironment): Int {
        // Runs the count as a child of this command, reading only the cache; a null value becomes
        // 0.
        return env.submitCommandDirect(this, DialogsCountGetCmd(DialogsFilter.REQUESTS, Source.CACHE)).value ?: 0
    }

    override fun getQueueName(): String? = QueueNames.forMsgRequestStatusChangeCmd()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MsgRequestStatusChangeCmd) return false

        if (dialogIds != other.dialogIds) return false
        if (status != other.status) return false
        if (changerTag != other.changerTag) return false

        return true
    }

    /**
     * Mixes the same three fields that equals compares, using multiplier 31; a null changer tag
     * adds 0.
     */
    override fun hashCode(): Int {
        var result = dialogIds.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "MsgRequestStatusChangeCmd(dialogIds=$dialogIds, status=$status, changerTag=$changerTag)"
}
