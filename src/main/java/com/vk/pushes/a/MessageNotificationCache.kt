package com.vk.pushes.a

import com.vk.dto.pushes.MessageNotificationInfo
import io.reactivex.Maybe
import java.util.concurrent.ConcurrentHashMap

/** The shown message notifications' contents, by dialog. */
object MessageNotificationCache {
    private val infos = ConcurrentHashMap<Int, MessageNotificationInfo>()

    /** Empty when the dialog has no notification. */
    @JvmStatic
    fun get(dialogId: Int): Maybe<MessageNotificationInfo> = Maybe.fromCallable { infos[dialogId] }

    @JvmStatic
    fun put(dialogId: Int, info: MessageNotificationInfo) {
        infos[dialogId] = info
    }

    @JvmStatic
    fun remove(dialogId: Int) {
        infos.remove(dialogId)
    }
}
