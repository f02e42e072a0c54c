/*
 * Shows one playlist, which Builder passes in the arguments. The toolbar shows its title, the
 * status line its artist name, and a list shows its tracks loaded with AudioGetPlaylistTracks. The
 * tracks array is filled in place when the answer comes, and the adapter reads it directly, so
 * notifyDataSetChanged is enough to redraw. A failed load puts the error's message in the status
 * line. onDestroyView disposes the request so its answer cannot reach a view that is gone.
 */
package com.vk.music.playlist.modern

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.vk.api.audio.AudioGetPlaylistTracks
import com.vk.core.fragments.BaseFragment
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.navigation.Navigator
import io.reactivex.disposables.Disposable

/** A playlist's page: its title and tracks; a tap plays a track with the playlist as the queue. */
class MusicPlaylistFragment : BaseFragment() {
    /**
     * Shared by the adapter and the click handler; each click passes this same list as the play
     * queue, so the queue is always the latest load.
     */
    private val tracks = ArrayList<MusicTrack>()
    private var request: Disposable? = null

    class Builder(playlist: Playlist) : Navigator(MusicPlaylistFragment::class.java) {
        init {
            args.putParcelable(ARG_PLAYLIST, playlist)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Builder always puts the playlist under ARG_PLAYLIST; opening the fragment without it
        // throws here.
        val playlist = arguments!!.getParcelable<Playlist>(ARG_PLAYLIST)!!
        val view = inflater.inflate(R.layout.documents_fragment, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).title = playlist.title
        val status = view.findViewById<TextView>(R.id.documents_status)
        status.text = playlist.artistName
        val list = view.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = tracks.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                    object : RecyclerView.ViewHolder(inflater.inflate(R.layout.audio_section_row, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val track = tracks[position]
                (holder.itemView as TextView).text = "${track.artist} - ${track.title}"
                // The listener captures the row's track when the row is bound; a recycled row gets
                // a new listener, so it plays its current track.
                holder.itemView.setOnClickListener { AudioFacade.playTrack(track, tracks) }
            }
        }
        // Each view creation starts a new request; on failure the status line shows the error's
        // message, which may be null.
        request = AudioGetPlaylistTracks(playlist).toUiObservable().subscribe({
            // The field outlives the view, so clearing it before adding keeps a recreated view
            // from showing every track twice.
            tracks.clear()
            tracks.addAll(it.tracks)
            list.adapter?.notifyDataSetChanged()
        }, { status.text = it.message })
        return view
    }

    override fun onDestroyView() {
        // The answer callbacks hold this view's list and status line, so the request must end
        // together with the view.
        request?.dispose()
        super.onDestroyView()
    }

    companion object {
        const val ARG_PLAYLIST = "playlist"
    }
}
