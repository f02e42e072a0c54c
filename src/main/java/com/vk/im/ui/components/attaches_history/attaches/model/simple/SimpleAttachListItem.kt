package com.vk.im.ui.components.attaches_history.attaches.model.simple

import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.ui.views.adapter_delegate.ListItem

/** A row of a photo, video, document or link history: the attach with its message's id. */
data class SimpleAttachListItem(val historyAttach: HistoryAttach) : ListItem
