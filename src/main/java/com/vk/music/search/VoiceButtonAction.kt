/*
 * Callback that starts voice search through VoiceUtils when invoked, passing the lifecycle handler
 * and the lifecycle listener's id.
 */
package com.vk.music.search

import com.vk.core.utils.VoiceUtils
import com.vk.core.widget.LifecycleHandler

class VoiceButtonAction(private val lifecycleHandler: LifecycleHandler, private val lifecycleListener: MusicSearchContainer.LifecycleListener2) : () -> Unit {
    override fun invoke() {
        startVoiceInput()
    }

    private fun startVoiceInput() {
        VoiceUtils.startVoiceSearch(lifecycleHandler, lifecycleListener.id)
    }
}
