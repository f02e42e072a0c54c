/*
 * Builds a new list of rows on each call. Each row pairs a MusicAction with a lambda that does the
 * work when the row is chosen. getActions is the form without a model: it passes no track model
 * and says the sheet is not opened from the player, so it yields only the queue row.
 */
package com.vk.music.fragment.modernactions.track

import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.vk.bridges.AuthBridgeProvider
import com.vk.dto.music.MusicTrack
import com.vk.music.engine.MusicTrackModel
import com.vk.music.fragment.modernactions.MusicAction
import com.vk.music.fragment.modernactions.MusicActionsFactory
import com.vk.music.fragment.modernactions.MusicActionsItem

/**
 * A track's sheet rows: with a track model, add another's track to the user's music or take the user's own
 * out; outside the player, add it to the play queue.
 */
class TrackActionsFactory : MusicActionsFactory {
    override fun getActionsWithModel(musicTrack: MusicTrack, musicTrackModel: MusicTrackModel?, fromPlayer: Boolean,
                                     fromPlaylist: Boolean): List<MusicActionsItem> {
        val items = ArrayList<MusicActionsItem>()
        if (musicTrackModel != null) {
            // The owner is found by comparing the track's ownerId with the current user's id; with
            // a model, exactly one of the two rows is added.
            items += if (musicTrack.ownerId == AuthBridgeProvider.get().currentUserId()) {
                MusicActionsItem(MusicAction(R.id.action_delete, R.drawable.ic_music_delete_24, R.string.music_remove_from_my_music)) {
                    musicTrackModel.removeTrack(musicTrack)
                }
            } else {
                MusicActionsItem(MusicAction(R.id.action_add_to_my_music, R.drawable.ic_music_add_24, R.string.music_add_to_my_music)) {
                    musicTrackModel.addTrack(musicTrack)
                }
            }
        }
        // Opened from the player, only the my-music row can appear, and with no model as well the
        // list is empty.
        if (!fromPlayer) {
            items += MusicActionsItem(MusicAction(R.id.action_add_to_queue, R.drawable.ic_music_queue_24, R.string.music_add_to_queue)) {
                // Wraps the single track in a list for addToQueue.
                AudioFacade.addToQueue(listOf(musicTrack))
            }
        }
        return items
    }

    override fun getActions(musicTrack: MusicTrack): List<MusicActionsItem> = getActionsWithModel(musicTrack, null, false, false)
}
