package com.vk.extensions

import android.view.View

/**
 * Passes clicks to the given function.
 */
internal class ToolbarClickListener(private val action: Function1<View, Unit>) : View.OnClickListener {

    /**
     * The clicked view is passed to the action as is.
     */
    override fun onClick(view: View) {
        action.invoke(view)
    }

}
