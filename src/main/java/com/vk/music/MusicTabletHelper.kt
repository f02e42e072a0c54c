package com.vk.music

import android.support.v7.widget.RecyclerView
import com.vk.core.util.Screen

/** On a tablet, centres the list in a column of at most 924 dp; elsewhere keeps its side padding. */
class MusicTabletHelper(private val recyclerView: RecyclerView) {
    private val sidePadding = recyclerView.paddingLeft

    init {
        updateLayout()
    }

    fun updateLayout() {
        val widthDp = recyclerView.resources.configuration.screenWidthDp
        val padding = if (Screen.isTablet(recyclerView.context)) Screen.dp(Math.max(16, (widthDp - 924) / 2).toFloat()) else sidePadding
        recyclerView.setPadding(padding, recyclerView.paddingTop, padding, recyclerView.paddingBottom)
    }
}
