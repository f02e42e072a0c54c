/*
 * Rx mapping step that copies the list and adds a LoadingItem at the end while the model reports
 * more pages to load. Otherwise it returns the same list unchanged.
 */
package com.vk.im.ui.components.attaches_history.attaches.model

import com.vk.im.ui.views.adapter_delegate.ListItem
import io.reactivex.functions.Function

internal class LoadingItemMapper<R : ListItem>(private val model: BaseAttachesModel<R>) : Function<List<R>, List<ListItem>> {
    override fun apply(list: List<R>): List<ListItem> {
        return if (model.loadingState.hasMore) {
            ArrayList<ListItem>().apply {
                addAll(list)
                add(LoadingItem())
            }
        } else {
            list
        }
    }
}
