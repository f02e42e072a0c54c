/*
 * Given a phone number, this function object shows the number actions dialog through
 * ImBridgeOnSpanLongPressListener, using the context it holds.
 */
package com.vk.im.ui.views.span

import android.content.Context

internal class NumberActionsHandler(private val context: Context) : (String) -> Unit {
    override fun invoke(phoneNumber: String) = showNumberActions(phoneNumber)

    private fun showNumberActions(phoneNumber: String) = ImBridgeOnSpanLongPressListener.showNumbersDialog(context, phoneNumber)
}
