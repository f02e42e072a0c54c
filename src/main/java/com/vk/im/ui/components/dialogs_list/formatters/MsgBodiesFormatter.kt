package com.vk.im.ui.components.dialogs_list.formatters

import android.util.SparseArray
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.DialogsHistory

/** The text a dialogs list row shows under its title (the package's formatter), by dialog id. */
object MsgBodiesFormatter {

    fun format(history: DialogsHistory, profiles: ProfilesSimpleInfo): SparseArray<CharSequence> {
        val bodies = SparseArray<CharSequence>(history.list.size)
        for (dialog in history.list) {
            bodies.put(dialog.id, FormatterHolder.formatter.formatBody(dialog, history.latestMsg.get(dialog.id), profiles))
        }
        return bodies
    }
}
