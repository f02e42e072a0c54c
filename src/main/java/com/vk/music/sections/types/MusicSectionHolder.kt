package com.vk.music.sections.types

import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.bridges.AuthBridgeProvider
import com.vk.core.util.ContextExt
import com.vk.music.fragment.modernactions.playlist.PlaylistBottomSheet
import com.vk.music.fragment.modernactions.track.TrackBottomSheet
import com.vk.music.fragment.MusicCatalogBlockFragment
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Section
import com.vk.music.sections.MusicSectionsModel

/**
 * A catalog block: its title, and up to maxRows of its tracks ("artist - title", the playing one in
 * bold; a tap plays it) and playlists (a tap opens the playlist's sheet).
 */
open class MusicSectionHolder(view: View, protected val model: MusicSectionsModel, private val maxRows: Int) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.title)
    private val rows: LinearLayout = view.findViewById(R.id.audio_section_items)
    private var section: Section? = null

    fun bind(section: Section) {
        this.section = section
        title.text = section.title
        // The block's title opens its own page with all of its tracks.
        title.setOnClickListener { MusicCatalogBlockFragment.Builder(section).open(it.context) }
        rows.removeAllViews()
        val inflater = LayoutInflater.from(rows.context)
        section.tracks.take(maxRows).forEach { track ->
            val row = inflater.inflate(R.layout.audio_section_row, rows, false) as TextView
            row.text = "${track.artist} - ${track.title}"
            row.tag = track
            row.setOnClickListener { model.playTrack(section, track, true) }
            // A long press opens the track's sheet: add another's track to the user's music or take the user's own out, queue it.
            row.setOnLongClickListener {
                ContextExt.toActivity(it.context)?.let { activity -> TrackBottomSheet(track, model.trackModel).show(activity) }
                true
            }
            rows.addView(row)
        }
        section.playlists.take(maxRows).forEach { playlist ->
            val row = inflater.inflate(R.layout.audio_section_row, rows, false) as TextView
            row.text = playlist.title
            row.tag = playlist
            row.setOnClickListener {
                ContextExt.toActivity(it.context)?.let { activity -> PlaylistBottomSheet(playlist, model.statsRefer.refer).show(activity) }
            }
            rows.addView(row)
        }
        onPlayerStateChanged()
    }

    fun onPlayerStateChanged() {
        val current = model.playerModel.currentTrack
        for (i in 0 until rows.childCount) {
            val row = rows.getChildAt(i) as TextView
            val playing = row.tag is MusicTrack && row.tag == current
            row.setTypeface(null, if (playing) Typeface.BOLD else Typeface.NORMAL)
        }
    }
}
