/*
 * Turns a view click into a call to the listener's onButtonClick.
 */
package com.vk.attachpicker.adapter

import android.view.View

internal class ButtonsHeaderClick(private val listener: ButtonsHeaderListener) : (View) -> Unit {

    override fun invoke(view: View) {
        listener.onButtonClick()
    }
}
