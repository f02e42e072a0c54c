package com.vk.im.ui.views.adapter_delegate

import android.view.ViewGroup

/** One view type of a DelegationAdapter: which items it shows and the holder it makes for them. */
abstract class ViewTypeDelegate<T : ListItem> {
    abstract fun isForItem(item: ListItem): Boolean

    abstract fun createViewHolder(parent: ViewGroup): ListItemViewHolder<T>
}
