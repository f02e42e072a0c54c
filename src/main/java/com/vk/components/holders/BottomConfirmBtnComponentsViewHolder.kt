/*
 * Example row holding a BottomConfirmButton; it binds no data, and a BottomConfirmBtnListener
 * built from the holder is attached at construction. The companion exposes the private state
 * integer and the button, so code outside the holder can read or change them.
 */
package com.vk.components.holders

import android.view.ViewGroup

import com.vk.core.view.BottomConfirmButton
import com.dalsaza.lite.ui.holder.RecyclerHolder

class BottomConfirmBtnComponentsViewHolder(viewGroup: ViewGroup) : RecyclerHolder<Unit>(2131493024, viewGroup) {
    private val confirmButton: BottomConfirmButton = itemView.findViewById(2131362153)
    private var state: Int = 0

    override fun bind(unit: Unit?) {}

    companion object {
        fun getState(holder: BottomConfirmBtnComponentsViewHolder): Int {
            return holder.state
        }

        fun setState(holder: BottomConfirmBtnComponentsViewHolder, value: Int) {
            holder.state = value
        }

        fun getConfirmButton(holder: BottomConfirmBtnComponentsViewHolder): BottomConfirmButton {
            return holder.confirmButton
        }
    }

    /**
     * Runs after confirmButton is assigned, since Kotlin runs initializers in declaration order.
     */
    init {
        val listener = BottomConfirmBtnListener(this)
        confirmButton.setListener(listener)
    }
}
