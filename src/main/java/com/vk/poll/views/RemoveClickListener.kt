/*
 * Adapts a no-argument callback into a View click function that ignores the clicked view.
 */
package com.vk.poll.views

import android.view.View

internal class RemoveClickListener(private val listener: () -> Unit) : (View) -> Unit {

    override fun invoke(view: View) {
        listener.invoke()
    }
}
