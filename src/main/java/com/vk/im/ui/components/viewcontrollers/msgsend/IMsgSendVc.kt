package com.vk.im.ui.components.viewcontrollers.msgsend

import android.view.View
import android.view.ViewGroup

/** A chat's write bar: the typed text and its sending. */
interface IMsgSendVc {
    fun createView(parent: ViewGroup): View

    var text: String

    fun destroyView()
}
