/*
 * Singleton function that creates a new InputFieldsComponentsViewHolder for the given parent
 * ViewGroup on each call.
 */
package com.vk.components

import android.view.ViewGroup

import com.vk.components.holders.InputFieldsComponentsViewHolder

internal object InputFieldsHolderFactory : Function1<ViewGroup, InputFieldsComponentsViewHolder> {
    override fun invoke(viewGroup: ViewGroup): InputFieldsComponentsViewHolder {
        return InputFieldsComponentsViewHolder(viewGroup)
    }
}
