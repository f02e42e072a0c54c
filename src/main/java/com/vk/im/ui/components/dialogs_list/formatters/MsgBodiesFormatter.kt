package com.vk.im.ui.components.dialogs_list.formatters

import android.util.SparseArray
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.DialogsHistory
import com.vk.im.engine.models.messages.MsgFromUser

/** The text a dialogs list row shows under its title: the body of the dialog's latest message, by dialog id. */
object MsgBodiesFormatter {

    fun format(history: DialogsHistory, profiles: ProfilesSimpleInfo): SparseArray<CharSequence> {
        val bodies = SparseArray<CharSequence>(history.list.size)
        for (dialog in history.list) {
            val msg = history.latestMsg.get(dialog.id) as? MsgFromUser ?: continue
            bodies.put(dialog.id, msg.body)
        }
        return bodies
    }
}
