/*
 * Splits a playlist's artist name on ", " into a list to pick from. Picking an artist opens a
 * second dialog whose view is a compact sections container over a model queried with that artist's
 * name, and dismissing that dialog releases the model.
 */
package com.vk.music.artists.chooser

import android.app.Activity
import android.support.v7.app.AlertDialog
import com.vk.dto.music.Playlist
import com.vk.music.PlayerRefer
import com.vk.music.sections.MusicSectionsContainer
import com.vk.music.sections.MusicSectionsModelImpl
import com.vk.music.sections.MusicSectionsRequesterImpl
import com.vk.music.stats.MusicStatsRefer

/** The playlist's artists to choose from; the chosen one's catalog sections show in a dialog. */
object MusicArtistSelector {
    @JvmStatic
    fun show(activity: Activity, playlist: Playlist, refer: MusicStatsRefer) {
        // For example, "A, B" gives A and B; empty pieces, such as those left by a trailing ", ",
        // are dropped.
        val artists = playlist.artistName.split(", ").filter { it.isNotEmpty() }.toTypedArray()
        AlertDialog.Builder(activity)
                .setItems(artists) { _, which -> showSections(activity, PlayerRefer.ARTIST, artists[which]) }
                .show()
    }

    /** The catalog's sections for the query, from the ref's screen. */
    @JvmStatic
    fun showSections(activity: Activity, refer: PlayerRefer, query: String) {
        // Each dialog gets a model of its own, which the dismiss listener below releases.
        val model = MusicSectionsModelImpl(MusicSectionsRequesterImpl(), refer, true, 0)
        model.query = query
        AlertDialog.Builder(activity)
                .setTitle(query)
                .setView(MusicSectionsContainer.createCompact(activity, model))
                .setOnDismissListener { model.release() }
                .show()
    }
}
