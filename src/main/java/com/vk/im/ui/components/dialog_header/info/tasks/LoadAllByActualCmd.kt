package com.vk.im.ui.components.dialog_header.info.tasks

import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.typing.MsgComposing

class LoadAllByActualCmd {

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
