package com.vk.components.holders

import android.view.ViewGroup
import android.widget.Button
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.core.dialogs.snackbar.VkSnackbar
import com.vk.core.util.ContextExt

/** A button that shows a numbered snackbar; each new one replaces the one shown. */
class SnackbarComponentsViewHolder(viewGroup: ViewGroup) : RecyclerHolder<Unit>(R.layout.components_snackbar, viewGroup) {
    private var count = 0

    init {
        (itemView as Button).setOnClickListener {
            ContextExt.toActivity(getContext())?.let { VkSnackbar(it, "Snackbar ${++count}").show() }
        }
    }
}
