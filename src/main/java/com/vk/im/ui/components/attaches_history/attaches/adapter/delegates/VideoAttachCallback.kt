/*
 * Receives a video row's tap and its menu button's tap.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.view.View
import com.vk.im.engine.models.attaches.AttachVideo

interface VideoAttachCallback {
    fun onVideoMenuClick(view: View, video: AttachVideo)

    fun onVideoClick(video: AttachVideo)
}
