package com.vk.core.dialogs.bottomsheet

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.View

/** Builds and shows a modal bottom sheet from ModalParams. */
object ModalBottomSheet {
    class Builder(private val context: Context) {
        private val params = ModalParams()
        private var endIcon: Drawable? = null
        private var onEndIconClick: ((View) -> Unit)? = null

        fun setTitle(title: CharSequence?) = apply { params.title = title }
        fun setSubtitle(subtitle: CharSequence?) = apply { params.subtitle = subtitle }
        fun setMessage(message: CharSequence?) = apply { params.description = message }

        fun setAdapter(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) = apply { params.adapter = adapter }

        fun setPositiveButton(text: CharSequence, listener: ModalDialogInterface.ButtonListener) = apply {
            params.positiveText = text
            params.positiveListener = listener
        }

        fun setEndIcon(icon: Drawable) = apply { endIcon = icon }
        fun setOnEndIconClickListener(listener: (View) -> Unit) = apply { onEndIconClick = listener }

        fun setDismissListener(listener: DialogInterface.OnDismissListener) = apply { params.onDismissListener = listener }

        fun show(): ModalBottomSheetDialog {
            val controller = ModalController()
            params.applyTo(controller)
            controller.setEndIcon(endIcon, onEndIconClick)
            return ModalBottomSheetDialog(context, controller).apply { show() }
        }
    }
}
