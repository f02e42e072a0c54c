package com.vk.im.ui.components.attaches_history.attaches.model

import com.vk.im.ui.views.adapter_delegate.ListItem

/** The row under a paged list while more pages remain. */
class LoadingItem : ListItem
