package com.vk.im.engine.internal.longpoll

import com.vk.im.engine.utils.collection.IntArraySet

/** What a sync's tasks changed, for the events the sync posts. */
internal class LongPollChanges {
    val changedDialogs = IntArraySet()
    var onlinesChanged = false
        private set

    fun addChangedDialog(dialogId: Int) {
        changedDialogs.add(dialogId)
    }

    fun setOnlinesChanged(changed: Boolean) {
        onlinesChanged = onlinesChanged || changed
    }
}
