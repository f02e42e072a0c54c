package com.vk.im.ui.components.attaches_history.attaches.model.audio

import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.ui.views.adapter_delegate.ListItem

/** A row of the audio history: the track and whether it is the one that plays. */
data class AudioAttachListItem(val historyAttach: HistoryAttach, val isActive: Boolean = false) : ListItem {

    fun withTrackState(state: AudioTrackState): AudioAttachListItem =
        copy(isActive = state is AudioTrackState.ActiveTrackState && state.track.historyAttach == historyAttach)
}
