/*
 * Shows the modal bottom sheet when the holder's root button is tapped. The sheet has a title, a
 * message, a close-style end icon that shows a toast, and an OK button that dismisses it.
 */
package com.vk.components.holders

import android.view.ViewGroup
import android.widget.Button
import android.support.v4.content.ContextCompat
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.core.dialogs.bottomsheet.ModalDialogInterface

/** A button that opens a modal bottom sheet with an end icon and a positive button. */
class DialogsComponentsViewHolder(viewGroup: ViewGroup) : RecyclerHolder<Unit>(R.layout.components_dialogs, viewGroup) {
    /**
     * The cast needs the layout's root view to be a Button; any other root throws
     * ClassCastException as the holder is created.
     */
    init {
        (itemView as Button).setOnClickListener { showModalBottomSheet() }
    }

    private fun showModalBottomSheet() {
        ModalBottomSheet.Builder(getContext())
            .setTitle("Modal bottom sheet")
            .setMessage("Content of the sheet")
            .setEndIcon(ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel)!!)
            .setOnEndIconClickListener(EndIconClickToast)
            .setPositiveButton("OK", object : ModalDialogInterface.ButtonListener {
                // This listener only dismisses. With no listener, ModalController would also just
                // dismiss, because a missing listener falls back to dismiss.
                override fun onClick(dialog: ModalDialogInterface, which: Int) = dialog.dismiss()
            })
            .show()
    }
}
