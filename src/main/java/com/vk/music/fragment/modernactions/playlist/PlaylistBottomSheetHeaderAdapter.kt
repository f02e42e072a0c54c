/*
 * Holds at most one row, which appears only after setPlaylist supplies a playlist; before that
 * getItemCount is 0 and no header shows. A tap on the row goes through MusicActions.rowListener,
 * which passes the playlist on and then closes the sheet. The close button calls closeDialogAction
 * directly.
 */
package com.vk.music.fragment.modernactions.playlist

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.dto.music.Playlist
import com.vk.music.fragment.modernactions.MusicActions

/** The sheet's header: the playlist's title and artist; a tap opens the playlist; cancelable shows the close button. */
internal class PlaylistBottomSheetHeaderAdapter(private val actions: MusicActions<Playlist>, private val cancelable: Boolean) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var playlist: Playlist? = null

    /**
     * notifyDataSetChanged makes the first call add the row and later calls rebind it with the new
     * playlist.
     */
    fun setPlaylist(playlist: Playlist) {
        this.playlist = playlist
        notifyDataSetChanged()
    }

    override fun getItemCount() = if (playlist != null) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.music_playlist_sheet_header, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Copies the field into a local value, so the click handler keeps the playlist bound here
        // even if setPlaylist runs later.
        val playlist = playlist ?: return
        holder.itemView.findViewById<TextView>(R.id.title).text = playlist.title
        holder.itemView.findViewById<TextView>(R.id.music_playlist_artist).text = playlist.artistName
        holder.itemView.setOnClickListener { actions.rowListener.onItemClick(playlist) }
        val close = holder.itemView.findViewById<View>(R.id.music_playlist_close)
        // When cancelable is false the button is hidden, but its click handler is still set.
        close.visibility = if (cancelable) View.VISIBLE else View.GONE
        close.setOnClickListener { actions.closeDialogAction() }
    }
}
