/*
 * Connects a voice search button to the activity's result callbacks. When voice search is
 * available, the container registers the listener, makes the button start a VoiceButtonAction, and
 * shows the button. Otherwise it hides the button and adds no listener. Results come back to
 * LifecycleListener2, which passes non-blank recognized text to onVoiceResult.
 */
package com.vk.music.search

import android.app.Activity
import android.content.Intent
import android.view.View
import com.vk.core.utils.VoiceUtils
import com.vk.core.widget.LifecycleHandler
import com.vk.core.widget.LifecycleListener

/**
 * The music search's voice input: the button shows only where a speech recognizer answers, starts it
 * (VoiceButtonAction), and the spoken text is searched.
 */
class MusicSearchContainer(activity: Activity, voiceButton: View, private val onVoiceResult: (String) -> Unit) {
    private val lifecycleHandler = LifecycleHandler.install(activity)
    private val lifecycleListener = LifecycleListener2()

    init {
        if (VoiceUtils.isVoiceSearchAvailable(activity)) {
            lifecycleHandler.addListener(lifecycleListener)
            val action = VoiceButtonAction(lifecycleHandler, lifecycleListener)
            voiceButton.setOnClickListener { action() }
            voiceButton.visibility = View.VISIBLE
        } else {
            voiceButton.visibility = View.GONE
        }
    }

    fun release() {
        // Undoes only the listener registration made in init; the button keeps its click listener.
        lifecycleHandler.removeListener(lifecycleListener)
    }

    inner class LifecycleListener2 : LifecycleListener() {
        /**
         * Tells this container's results apart from others; results carrying any other id are
         * ignored.
         */
        val id = "music_search_voice"

        override fun onActivityResult(id: String, resultCode: Int, data: Intent?) {
            if (id == this.id && resultCode == Activity.RESULT_OK) {
                // A cancelled result does nothing, and so does a missing, empty or blank one.
                VoiceUtils.getResult(data)?.takeIf { it.isNotBlank() }?.let(onVoiceResult)
            }
        }
    }
}
