/*
 * Binding hooks for ModalRecyclerAdapter: subclasses create a referrer for each row and fill it,
 * with or without selection state.
 */
package com.vk.core.dialogs.adapter

import android.view.View

abstract class ModalAdapter<Item> {

    abstract fun createReferrer(itemView: View): ViewReferrer
    open fun onBindItem(referrer: ViewReferrer, item: Item, position: Int) {}
    open fun onBindItemSelection(referrer: ViewReferrer, item: Item, position: Int, isSelected: Boolean) {}

}
