/*
 * Turns a failed track change into a short toast with the error's message, using the application
 * context so no activity is needed. A success, where the error is null, shows nothing, and the
 * notify flag is not read.
 */
package com.vk.music.model.a

import android.widget.Toast
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.AppContextHolder
import com.vk.dto.music.MusicTrack
import com.vk.music.engine.MusicTrackModel
import com.vk.music.engine.MusicTrackModelListener

/** Tells the user, with a toast, of a track change that failed. */
class MusicTrackModelNotificationCallback : MusicTrackModelListener {
    override fun onTrackStateChanged(model: MusicTrackModel, track: MusicTrack, error: VKApiExecutionException?, notify: Boolean) = show(error)

    override fun onTrackUpdated(model: MusicTrackModel, track: MusicTrack, error: VKApiExecutionException?, notify: Boolean) = show(error)

    private fun show(error: VKApiExecutionException?) {
        if (error != null) {
            Toast.makeText(AppContextHolder.context, error.errorMsg, Toast.LENGTH_SHORT).show()
        }
    }
}
