package com.vk.im.engine.commands.dialogs

import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.conversations.PushSettings
import org.json.JSONObject

/**
 * Turns a dialog's notifications on, or off for good: account.setSilenceMode (time 0, or -1 for
 * ever), then the dialog's stored server settings as the server gives them back, and its update.
 */
class DialogNotificationsChangeCmd(private val dialogId: Int, private val enabled: Boolean, private val changerTag: Any? = null) :
    BaseImEngineCmd<Unit>() {

    override fun execute(env: ImEnvironment) {
        val call = MethodCall.Builder()
            .method("account.setSilenceMode")
            .args("peer_id", dialogId)
            .args("time", if (enabled) 0 else -1)
            .args("sound", 1)
            .awaitNetwork(true)
            .version("5.93")
            .build()
        env.apiManager.execute(call) { JSONObject(it).getInt("response") }
        // Stored in milliseconds, as DialogsParser reads the server's disabled_until (-1 s for ever).
        env.storageManager.dialogs.entries.setServerPushSettings(dialogId, PushSettings(true, if (enabled) 0L else -1000L))
        env.eventBus.emitDialogUpdate(changerTag, dialogId)
    }

    override fun equals(other: Any?): Boolean = other is DialogNotificationsChangeCmd && dialogId == other.dialogId && enabled == other.enabled

    override fun hashCode(): Int = 31 * dialogId + enabled.hashCode()

    override fun toString(): String = "DialogNotificationsChangeCmd(dialogId=$dialogId, enabled=$enabled)"
}
