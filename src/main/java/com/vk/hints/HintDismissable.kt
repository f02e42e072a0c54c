package com.vk.hints

import com.vk.core.util.Dismissable

/** A screen that keeps the hint shown over it, to take it away when the screen goes. */
interface HintDismissable {
    fun setDismissable(dismissable: Dismissable?)

    fun onHintDismissed()
}
