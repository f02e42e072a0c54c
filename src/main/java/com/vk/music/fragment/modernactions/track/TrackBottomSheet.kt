/*
 * show asks the factory for rows, gives their actions to MusicActionsAdapter and opens a
 * ModalBottomSheet titled with the track. When the user picks a row, the row is found again by its
 * actionId, its lambda runs and the sheet closes. A click on the item itself does nothing.
 */
package com.vk.music.fragment.modernactions.track

import android.app.Activity
import android.support.v7.app.AppCompatActivity
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.dto.music.MusicTrack
import com.vk.music.engine.MusicTrackModel
import com.vk.music.fragment.modernactions.MusicAction
import com.vk.music.fragment.modernactions.MusicActions
import com.vk.music.fragment.modernactions.MusicActionsAdapter
import com.vk.music.fragment.modernactions.MusicActionsFactory

/** A track's action sheet (a long press on a catalog track): its title and the factory's rows; a row does its job and closes the sheet. */
class TrackBottomSheet(private val track: MusicTrack, private val trackModel: MusicTrackModel?,
                       private val factory: MusicActionsFactory = TrackActionsFactory()) {

    fun show(activity: Activity) {
        // Shows nothing if the activity is not an AppCompatActivity.
        val compatActivity = activity as? AppCompatActivity ?: return
        val items = factory.getActionsWithModel(track, trackModel, false, false)
        // The dialog exists only after show(), so close starts as a no-op and is replaced below;
        // the handler reads the variable when a row is clicked.
        var close: () -> Unit = {}
        val actions = MusicActions(object : MusicActions.MusicActionListener<MusicTrack> {
            override fun invoke(action: MusicAction, item: MusicTrack): Boolean {
                // An action id that matches no row returns false, and the sheet stays open.
                val chosen = items.firstOrNull { it.action.actionId == action.actionId } ?: return false
                chosen.perform()
                close()
                return true
            }

            override fun onItemClick(item: MusicTrack) {}
        })
        val adapter = MusicActionsAdapter(track, actions.rowListener)
        adapter.setItems(items.map { it.action })
        val dialog = ModalBottomSheet.Builder(compatActivity)
                .setTitle("${track.artist} - ${track.title}")
                .setAdapter(adapter)
                .show()
        close = { dialog.dismiss() }
    }
}
