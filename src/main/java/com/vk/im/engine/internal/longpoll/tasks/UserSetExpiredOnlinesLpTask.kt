/*
 * Refreshes the stored online status of users. applyToStorage passes syncOnlines the online infos
 * that came with the longpoll data, or an empty map when there are none, along with the current
 * time and a cutoff one hour earlier. collectChanges marks onlines as changed on every call, and
 * collectMissed asks for expired onlines only once per task.
 */
package com.vk.im.engine.internal.longpoll.tasks

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollChanges
import com.vk.im.engine.internal.longpoll.LongPollEntityInfo
import com.vk.im.engine.internal.longpoll.LongPollEntityMissed
import com.vk.im.engine.internal.longpoll.LongPollTask
import java.util.concurrent.TimeUnit

/**
 * Задание, очищающее устаревший статус OnlineInfo у профилей
 */
internal class UserSetExpiredOnlinesLpTask(private val env: ImEnvironment) : LongPollTask() {

    private var sendExpired = true

    override fun applyToStorage(lpInfo: LongPollEntityInfo) {
        val confirmed = lpInfo.onlineInfos
        val now = env.currentTimeMillis()
        // Example: with now at 7 200 000 ms, the cutoff passed on is 3 600 000 ms.
        val idle = TimeUnit.HOURS.toMillis(1)

        if (confirmed != null) {
            env.storageManager.users.syncOnlines(confirmed, env.currentTimeMillis(), now - idle)
        } else {
            env.storageManager.users.syncOnlines(emptyMap(), now, now - idle)
        }
    }

    override fun collectChanges(out: LongPollChanges) {
        out.setOnlinesChanged(true)
    }

    override fun collectMissed(lpInfo: LongPollEntityInfo, out: LongPollEntityMissed) {
        out.expiredOnlines = sendExpired
        sendExpired = false // повторно не запрашиваем
    }

}
