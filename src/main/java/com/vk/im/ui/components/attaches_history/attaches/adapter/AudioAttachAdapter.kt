/*
 * Builds the audio list from two delegates. Key 0 draws AudioAttachListItem rows as text and sends
 * taps to callback, and key 1 draws the loading row. The callback is set after construction and
 * may be null, in which case taps do nothing.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter

import com.vk.core.extensions.set
import com.vk.im.engine.models.attaches.AttachAudio
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LoadingAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.TextAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioAttachListItem
import com.vk.im.ui.components.attaches_history.attaches.vc.AudioHistoryAttachCallback
import com.vk.im.ui.views.adapter_delegate.DelegationAdapter
import com.vk.im.ui.views.adapter_delegate.ListItem
import com.vk.im.ui.views.adapter_delegate.ViewTypeDelegate

/** The audio history's rows: "artist — title", the marked track's with "▶" before it. */
@Suppress("UNCHECKED_CAST")
class AudioAttachAdapter : DelegationAdapter() {
    /**
     * Read when a row is tapped, not when it is bound, so a callback set later still reaches rows
     * already on screen.
     */
    private var callback: AudioHistoryAttachCallback? = null

    init {
        // The cast expects every AudioAttachListItem to wrap an AttachAudio. Position and view are
        // dropped, and only the item goes to the callback.
        delegates[0] = TextAttachViewTypeDelegate(AudioAttachListItem::class.java, { item ->
            val audio = item.historyAttach.attach as AttachAudio
            (if (item.isActive) "▶ " else "") + "${audio.artist} — ${audio.title}"
        }, { item, _, _ -> callback?.onAudioClick(item) }) as ViewTypeDelegate<ListItem>
        delegates[1] = LoadingAttachViewTypeDelegate() as ViewTypeDelegate<ListItem>
    }

    /**
     * Passing null turns off taps on every row.
     */
    fun setCallback(callback: AudioHistoryAttachCallback?) {
        this.callback = callback
    }
}
