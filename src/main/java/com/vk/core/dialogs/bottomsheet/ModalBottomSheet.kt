/*
 * The Builder gathers texts, a view, a list, a positive button and a dismiss listener into
 * ModalParams. Each setter returns the builder, so calls chain. show copies the params into a new
 * ModalController, adds the end icon and its click handler, and opens a ModalBottomSheetDialog
 * built from that controller.
 */
package com.vk.core.dialogs.bottomsheet

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.core.util.Screen

/** Builds and shows a modal bottom sheet from ModalParams. */
object ModalBottomSheet {
    class Builder(private val context: Context) {
        private val params = ModalParams()
        private var endIcon: Drawable? = null
        private var onEndIconClick: ((View) -> Unit)? = null

        fun setTitle(title: CharSequence?) = apply { params.title = title }
        fun setTitle(titleRes: Int) = apply { params.titleResId = titleRes }

        /** The sheet's own content, in place of its texts. */
        fun setView(view: View) = apply { params.headerView = view }

        /** Gives the set view the sheet's side paddings. */
        fun setContentPaddings() = apply { params.headerView?.setPadding(Screen.dp(16f), 0, Screen.dp(16f), 0) }
        fun setSubtitle(subtitle: CharSequence?) = apply { params.subtitle = subtitle }
        fun setMessage(message: CharSequence?) = apply { params.description = message }

        fun setAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) = apply { params.adapter = adapter }

        fun setPositiveButton(text: CharSequence, listener: ModalDialogInterface.ButtonListener) = apply {
            params.positiveText = text
            params.positiveListener = listener
        }

        /**
         * Resolves the string resource right away, with the builder's context, then passes the
         * text to the text overload.
         */
        fun setPositiveButton(textRes: Int, listener: ModalDialogInterface.ButtonListener) = setPositiveButton(context.getString(textRes), listener)

        fun setEndIcon(icon: Drawable) = apply { endIcon = icon }
        fun setOnEndIconClickListener(listener: (View) -> Unit) = apply { onEndIconClick = listener }

        fun setDismissListener(listener: DialogInterface.OnDismissListener) = apply { params.onDismissListener = listener }

        fun show(): ModalBottomSheetDialog {
            val controller = ModalController()
            params.applyTo(controller)
            // The end icon skips ModalParams and goes straight to the controller, after the params
            // have been applied.
            controller.setEndIcon(endIcon, onEndIconClick)
            // The dialog builds its content from the controller in its constructor, so every
            // setting must be made before this line. The shown dialog is returned.
            return ModalBottomSheetDialog(context, controller).apply { show() }
        }
    }
}
