/*
 * The link list: key 0 draws link rows that report to the given callback, and key 1 draws the
 * loading row.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter

import com.vk.core.extensions.set
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LinkAttachCallback
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LinkAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LoadingAttachViewTypeDelegate
import com.vk.im.ui.views.adapter_delegate.DelegationAdapter
import com.vk.im.ui.views.adapter_delegate.ListItem
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate

@Suppress("UNCHECKED_CAST")
class LinkAttachAdapter(callback: LinkAttachCallback) : DelegationAdapter() {
    init {
        // The callback is fixed at construction, unlike the audio and photo adapters, which take
        // theirs later.
        delegates[0] = LinkAttachViewTypeDelegate(callback) as ViewTypeDelegate<ListItem>
        delegates[1] = LoadingAttachViewTypeDelegate() as ViewTypeDelegate<ListItem>
    }
}
