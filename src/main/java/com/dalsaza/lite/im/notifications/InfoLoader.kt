/*
 * Loads one dialog and one message through blocking engine commands with Source.ACTUAL. It merges
 * the profiles from both results and packs them into an Info. The result is null when either the
 * dialog or the message is absent from what the engine returns.
 */
package com.dalsaza.lite.im.notifications

import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.commands.messages.MsgGetByIdExtCmd
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsExt
import com.vk.im.engine.models.messages.MsgIdType
import com.vk.im.engine.models.messages.MsgsExt

object InfoLoader {

    /**
     * The same tag is passed to both the dialog and the message command.
     */
    private val refTag = "c"

    private fun loadDialogs(engine: ImEngine, dialogId: Int): DialogsExt {
        return engine.submitBlocking(this, DialogsGetByIdExtCmd(DialogsGetByIdArgs(
                dialogId, Source.ACTUAL, true, refTag))) as DialogsExt
    }

    private fun loadMessage(engine: ImEngine, msgId: Int, idType: MsgIdType): MsgsExt {
        return engine.submitBlocking(this, MsgGetByIdExtCmd(
                idType, msgId, Source.ACTUAL, true, refTag)) as MsgsExt
    }

    /** The message by its local id, or by the server's id (a push's `msg_id`) with [MsgIdType.VK_ID]. */
    @JvmOverloads
    fun loadInfo(engine: ImEngine, dialogId: Int, msgId: Int, idType: MsgIdType = MsgIdType.LOCAL_ID): Info? {
        // Both commands run one after the other and block the calling thread until each returns.
        val dialogsExt = loadDialogs(engine, dialogId)
        val msgExt = loadMessage(engine, msgId, idType)

        val dialog = dialogsExt.dialogs.getCached(dialogId)
        // The lookup uses msgId itself, whichever id type was used to load it.
        val msg = msgExt.msgs.getCached(msgId)
        val profiles = dialogsExt.profiles
        // Profiles from the message result are merged into the dialog's set, so Info can also see
        // users who appear only in the message result.
        profiles.updateFrom(msgExt.profiles)

        return if (dialog != null && msg != null) {
            Info(dialog, msg, profiles.toSimpleInfo())
        } else {
            null
        }
    }

}
