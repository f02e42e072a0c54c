package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.models.Source
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogsFilter

/** A page of the dialogs list: the dialogs of [filter] below [since] (Weight.initial() for the first page). */
data class DialogsHistoryGetArgs(
    val since: Weight,
    val filter: DialogsFilter,
    val limit: Int,
    val source: Source,
    val isAwaitNetwork: Boolean,
    val changerTag: Any?
)
