/*
 * Takes a loaded tag list, clears the loading flag on the pagination helper if there is one, then
 * passes the list to the tags view.
 */
package com.vk.fave.views

import com.vk.fave.entities.FaveTag
import com.vk.lists.PaginationHelper
import io.reactivex.functions.Consumer

internal class TagsLoadConsumer(private val tagsView: FaveCustomizeTagsView, private val paginationHelper: PaginationHelper?) : Consumer<List<FaveTag>> {

    override fun accept(list: List<FaveTag>) {
        paginationHelper?.setLoading(false)
        FaveCustomizeTagsView.onTagsLoaded(tagsView, list)
    }
}
