/*
 * Example row with an edit text whose background is replaced at construction by
 * VkUiDrawableHelper's edit-text drawable; binding does nothing.
 */
package com.vk.components.holders

import android.view.ViewGroup
import android.widget.EditText

import com.vk.core.d.VkUiDrawableHelper
import com.dalsaza.lite.ui.holder.RecyclerHolder

class InputFieldsComponentsViewHolder(viewGroup: ViewGroup) : RecyclerHolder<Unit>(2131493316, viewGroup) {
    private val editText: EditText = itemView.findViewById(2131362556)

    init {
        editText.setBackground(VkUiDrawableHelper.getEditTextBackground(getContext()))
    }

    override fun bind(unit: Unit?) {}
}
