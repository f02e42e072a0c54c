/*
 * Wraps a FaveCustomizeTagsView as a no-argument function; invoke and callOpenCreateNewTag both
 * open tag creation.
 */
package com.vk.fave.views

internal class FaveCustomizeTagsViewAdapter(private val view: FaveCustomizeTagsView) : () -> Unit{

    override fun invoke() {
        FaveCustomizeTagsView.openCreateNewTag(view)
    }

    fun callOpenCreateNewTag() {
        FaveCustomizeTagsView.openCreateNewTag(view)
    }
}
