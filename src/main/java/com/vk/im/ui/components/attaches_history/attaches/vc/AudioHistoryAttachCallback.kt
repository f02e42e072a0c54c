package com.vk.im.ui.components.attaches_history.attaches.vc

import com.vk.im.ui.components.attaches_history.attaches.AudioAttachesComponent
import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioAttachListItem

/** A track's tap in the history reaches its component. */
class AudioHistoryAttachCallback(private val component: AudioAttachesComponent) {
    fun onAudioClick(item: AudioAttachListItem) = component.onAudioClick(item)
}
