/*
 * Adapter for the video attachment list that maps view types to delegates. It keeps a field for
 * the video delegate so that a callback can be set on it later, while the loading row uses a
 * delegate that is not kept anywhere.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter

import com.vk.core.extensions.set
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LoadingAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.VideoAttachCallback
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.VideoAttachViewTypeDelegate
import com.vk.im.ui.views.adapter_delegate.DelegationAdapter
import com.vk.im.ui.views.adapter_delegate.ListItem
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate

class VideoAttachAdapter : DelegationAdapter() {
    private val videoDelegate: VideoAttachViewTypeDelegate = VideoAttachViewTypeDelegate()

    init {
        // View type 0: video items, view type 1: loading indicator
        delegates[0] = videoDelegate as ViewTypeDelegate<ListItem>
        delegates[1] = LoadingAttachViewTypeDelegate() as ViewTypeDelegate<ListItem>
    }

    /**
     * Passing null clears the callback on the video delegate.
     */
    fun setCallback(callback: VideoAttachCallback?) {
        videoDelegate.callback = callback
    }

    companion object
}
