/*
 * Keeps the photo delegate in a field so its callback can be set after construction; key 1 draws
 * the loading row.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter

import com.vk.core.extensions.set
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LoadingAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.PhotoAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.vc.PhotoAttachCallback
import com.vk.im.ui.views.adapter_delegate.DelegationAdapter
import com.vk.im.ui.views.adapter_delegate.ListItem
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate

@Suppress("UNCHECKED_CAST")
class PhotoAttachAdapter : DelegationAdapter() {
    private val photoDelegate = PhotoAttachViewTypeDelegate()

    init {
        delegates[0] = photoDelegate as ViewTypeDelegate<ListItem>
        delegates[1] = LoadingAttachViewTypeDelegate() as ViewTypeDelegate<ListItem>
    }

    /**
     * Replaces the delegate's callback. Cells read it on tap, so cells already bound use the new
     * one, and null makes taps do nothing.
     */
    fun setCallback(callback: PhotoAttachCallback?) {
        photoDelegate.callback = callback
    }
}
