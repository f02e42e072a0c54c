/*
 * Ties the audio tab to the shared history component. The track model's state is handed to
 * AudioAttachesModel when the model is built. The VC gets this component, and a tapped row comes
 * back through onAudioClick, which publishes the track on the track model.
 */
package com.vk.im.ui.components.attaches_history.attaches

import android.content.Context
import com.vk.im.engine.ImEngine
import com.vk.im.engine.models.attaches.MediaType
import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioAttachListItem
import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioAttachesModel
import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioTrackModel
import com.vk.im.ui.components.attaches_history.attaches.vc.AudioHistoryAttachesVC
import com.vk.im.ui.components.attaches_history.attaches.vc.HistoryAttachesVC
import com.vk.im.ui.media.audio.AudioTrack

/** The audio of a dialog's messages; a tap makes the track the marked one. */
class AudioAttachesComponent(
    imEngine: ImEngine,
    private val context: Context,
    mediaType: MediaType,
    peerId: Int
) : HistoryAttachesComponent(imEngine, mediaType, peerId) {
    /**
     * Belongs to this component alone; it is declared before model because model reads its state
     * while being built, and Kotlin runs property initializers in order.
     */
    private val trackModel = AudioTrackModel()

    /**
     * Differs from the photo and video keys, so the tabs' states stay apart.
     */
    override val stateKey = "key_audio_attach_state"

    override val model = AudioAttachesModel(trackModel.state)

    override fun createVc(): HistoryAttachesVC = AudioHistoryAttachesVC(context, this, peerId)

    /**
     * Wraps the row's attach in an AudioTrack with true as its flag and publishes it; the row item
     * itself is not changed here.
     */
    fun onAudioClick(item: AudioAttachListItem) = trackModel.publishTrack(AudioTrack(item.historyAttach, true))
}
