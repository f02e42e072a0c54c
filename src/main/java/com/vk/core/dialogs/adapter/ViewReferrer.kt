package com.vk.core.dialogs.adapter

import android.view.View

/** Looks up and keeps the views of one row of a modal list, by id. */
open class ViewReferrer(val itemView: View) {
    private val views = HashMap<Int, View?>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> find(id: Int): T? = views.getOrPut(id) { itemView.findViewById(id) } as T?
}
