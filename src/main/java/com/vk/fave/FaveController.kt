package com.vk.fave

import android.content.Context
import com.dalsaza.lite.attachments.PodcastAttachment
import com.vk.api.fave.FavePodcastEpisode
import com.vk.fave.entities.FaveMetaInfo

/** The bookmarks ("faves") of the signed-in user, as far as the feed's menu asks. */
object FaveController {
    /** Bookmarks are available to a signed-in user; the app has them on. */
    @JvmStatic
    fun isEnabled(): Boolean = true

    /**
     * Bookmarks the episode or takes its bookmark off: onShown hears the new state at once (and the old one
     * again when the server fails), onDone when the server has it, before the episode's other rows are told.
     */
    fun toggleFave(context: Context, attachment: PodcastAttachment, meta: FaveMetaInfo,
                   onShown: (Boolean, PodcastAttachment) -> Unit, onDone: () -> Unit) {
        val fave = !attachment.isFaved
        val track = attachment.track
        onShown(fave, attachment)
        FavePodcastEpisode(track.ownerId, track.id, meta.accessKey, fave).toUiObservable().subscribe({
            onDone()
            FavePodcastEpisode.Observers.notify(track.ownerId, track.id, attachment.isFaved)
        }, { onShown(!fave, attachment) })
    }
}
