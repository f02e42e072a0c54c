package com.vk.profile.adapter.factory

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.vk.profile.adapter.BaseInfoItem

/** Builds a profile's rows in groups; each factory gives its rows for the profile, or none. */
abstract class BaseItemsFactory<T> {

    abstract inner class Factory {
        abstract fun create(profile: T): List<BaseInfoItem>
    }

    /** One row, or none for null. */
    inner class ItemFactory(private val f: (T) -> BaseInfoItem?) : Factory() {
        override fun create(profile: T) = listOfNotNull(f(profile))
    }

    /** Several rows, or none for null. */
    inner class ListItemFactory(private val f: (T) -> List<BaseInfoItem>?) : Factory() {
        override fun create(profile: T) = f(profile) ?: emptyList()
    }

    /** Rows shown together, with space above and below when the group has any. */
    inner class ItemGroup(private vararg val factories: Factory) {
        var paddingTop = 0
        var paddingBottom = 0

        fun create(profile: T): List<BaseInfoItem> {
            val items = factories.flatMap { it.create(profile) }
            if (items.isEmpty()) return items
            return listOfNotNull(space(paddingTop)) + items + listOfNotNull(space(paddingBottom))
        }
    }

    abstract fun createSections(profile: T): Array<ItemGroup>

    /** All the groups' rows in order. */
    fun build(profile: T) = createSections(profile).flatMap { it.create(profile) }

    private fun space(height: Int) = if (height <= 0) null else object : BaseInfoItem() {
        override fun onCreateViewHolder(parent: ViewGroup) = object : RecyclerView.ViewHolder(View(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, height)
        }) {}
    }
}
