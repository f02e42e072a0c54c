package com.vk.stories.masks

import android.content.Context
import com.vk.lists.RecyclerPaginatedView

/**
 * The masks strip's list: once it shows its rows, the strip places its section headers anew.
 */
internal class MasksPaginatedView(private val masksView: MasksView, context: Context) : RecyclerPaginatedView(context) {
    override fun showList() {
        super.showList()
        masksView.refresh()
    }
}
