package com.vk.core.dialogs.alert

import android.content.Context
import android.support.v7.app.AlertDialog
import com.vk.core.util.Screen
import java.util.concurrent.atomic.AtomicInteger

/** The app's alert dialogs: on wide screens the window stays at most maxWidth wide. */
object VkAlertDialog {
    private val maxWidth = AtomicInteger(Screen.dp(480f))

    @JvmStatic
    fun maxWidth(): AtomicInteger = maxWidth

    open class Builder(context: Context) : AlertDialog.Builder(context) {
        override fun create(): AlertDialog {
            val dialog = super.create()
            dialog.setOnShowListener {
                dialog.window!!.decorView.viewTreeObserver.addOnGlobalLayoutListener(VkAlertDialogGlobalLayoutListener(dialog))
            }
            return dialog
        }

        /** The dialog's content, made by the factory. */
        fun setContentViewFactory(factory: () -> android.view.View): Builder {
            setView(factory())
            return this
        }
    }
}
