package com.vk.attachpicker.base

import android.view.ViewGroup
import com.dalsaza.lite.ui.holder.RecyclerHolder

/** Makes a picker list's row holder in its parent (the header rows of PickerHeaderAdapter). */
fun interface ViewHolderCreator<T, VH : RecyclerHolder<T>> {
    fun create(parent: ViewGroup): VH
}
