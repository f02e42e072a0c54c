package com.vk.im.ui.components.attaches_history.attaches.model

import android.support.v7.util.DiffUtil
import com.vk.im.ui.views.adapter_delegate.ListItem

/** The rows to show and their diff from the shown ones (null: show them anew). */
data class ListWithDiff(val list: List<ListItem>, val diff: DiffUtil.DiffResult?)
