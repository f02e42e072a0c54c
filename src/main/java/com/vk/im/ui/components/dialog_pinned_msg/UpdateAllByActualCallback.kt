/*
 * Lets a DialogsExt result be passed as a plain function, forwarding it to
 * DialogPinnedMsgComponent.onUpdateAllByActualSuccess.
 */
package com.vk.im.ui.components.dialog_pinned_msg

import com.vk.im.engine.models.dialogs.DialogsExt

internal class UpdateAllByActualCallback(private val component: DialogPinnedMsgComponent) : (DialogsExt) -> Unit {

    override fun invoke(value: DialogsExt) {
        component.onUpdateAllByActualSuccess(value)
    }
}
