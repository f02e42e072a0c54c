/*
 * Lists podcast episodes as text rows and passes each tap to a callback that the owning screen
 * supplies. Only assigning episodes redraws the list; a change made inside the current list shows
 * only when rows are bound again.
 */
package com.vk.music.podcasts

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.MusicTrack

/** Podcast episodes, one "artist - title" row each; a tap goes to onClick. */
class EpisodesAdapter(private val onClick: (View, MusicTrack) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var episodes: List<MusicTrack> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.audio_section_row, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val track = episodes[position]
        (holder.itemView as TextView).text = "${track.artist} - ${track.title}"
        // The callback receives the tapped view, so it can use that view's context to open a
        // screen.
        holder.itemView.setOnClickListener { onClick(it, track) }
    }
}
