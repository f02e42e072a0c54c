package com.vk.extensions

import android.view.View

/**
 * Stateless singleton usable wherever a (View) -> Unit function is expected.
 */
internal object FindViewLambda : Function1<View, Unit> {
    // Default action for a found view: does nothing
    override fun invoke(view: View) {
    }
}
