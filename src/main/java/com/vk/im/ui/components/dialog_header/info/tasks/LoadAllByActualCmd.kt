package com.vk.im.ui.components.dialog_header.info.tasks

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.composing.ComposingGetAllCmd
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.typing.MsgComposing

/**
 * The header's dialog as it is now: the dialog with its profiles (from the cache, or the server when missing or
 * out of date) and who is typing in it.
 */
class LoadAllByActualCmd(private val dialogId: Int, private val changerTag: Any?) : BaseImEngineCmd<LoadAllByActualCmd.LoadAllByActualResult>() {

    override fun execute(env: ImEnvironment): LoadAllByActualResult {
        val ext = env.submitCommandDirect(this, DialogsGetByIdExtCmd(DialogsGetByIdArgs(dialogId, Source.ACTUAL, false, changerTag)))
        val typing = env.submitCommandDirect(this, ComposingGetAllCmd())[dialogId].orEmpty()
        return LoadAllByActualResult(EntityValue(ext.dialogs.getCached(dialogId), !ext.dialogs.isCached(dialogId)), ext.profiles, typing)
    }

    /**
     * результат получения данных об актуальном состоянии диалога
     *
     * @param dialogs см [EntityValue<Dialog>]
     * @param profiles см [ProfilesInfo]
     * @param typing см [List<MsgComposing>]
     */
    data class LoadAllByActualResult(
        val dialogs: EntityValue<Dialog>,
        val profiles: ProfilesInfo,
        val typing: List<MsgComposing>
    ) {
        /**
         * Prints the label Result instead of LoadAllByActualResult; equals and hashCode keep their
         * data-class behaviour.
         */
        override fun toString(): String {
            return "Result(dialogs=$dialogs, profiles=$profiles, typing=$typing)"
        }
    }
}
