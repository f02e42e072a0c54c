/*
 * Lists the current user's playlists by title. The model is created in onCreate from any saved
 * container and lives until onDestroy, while the view, the listener registration and the adapter
 * come and go with onCreateView and onDestroyView. The model's events reach the adapter through
 * the listener as row-level or full refreshes. onSaveInstanceState writes the model's state under
 * STATE, so the next onCreate can restore the list without asking the server.
 */
package com.vk.music.playlist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.bridges.AuthBridgeProvider
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.ContextExt
import com.vk.dto.music.Playlist
import com.vk.music.PlayerRefer
import com.vk.music.fragment.modernactions.playlist.PlaylistBottomSheet
import com.vk.music.model.MusicPlaylistModelDataContainer
import com.vk.music.model.PlaylistsModel
import com.vk.music.model.PlaylistsModelListener
import com.vk.music.playlist.modern.MusicPlaylistFragment

/**
 * The user's playlists (the music screen's menu "Playlists"): a tap opens the playlist's page, a long press
 * its action sheet, whose changes come back through the playlist events. The list survives the screen's
 * re-creation in the model's data container.
 */
class MusicPlaylistsFragment : BaseFragment() {
    private lateinit var model: MusicPlaylistsModelImpl
    private var list: RecyclerView? = null
    private var status: TextView? = null

    private val listener = object : PlaylistsModelListener {
        override fun onLoaded(model: PlaylistsModel, error: VKApiExecutionException?) {
            // A load error shows its message in the status line; a success hides the line, and
            // both redraw all rows.
            status?.text = error?.errorMsg ?: ""
            status?.visibility = if (error == null) View.GONE else View.VISIBLE
            list?.adapter?.notifyDataSetChanged()
        }

        override fun onPlaylistAdded(model: PlaylistsModel, playlist: Playlist, toTop: Boolean) {
            // Only an addition at the top has a known row; otherwise the whole list is redrawn.
            if (toTop) list?.adapter?.notifyItemInserted(0) else list?.adapter?.notifyDataSetChanged()
        }

        override fun onPlaylistRemoved(model: PlaylistsModel, position: Int) {
            list?.adapter?.notifyItemRemoved(position)
        }

        override fun onPlaylistChanged(model: PlaylistsModel, position: Int) {
            list?.adapter?.notifyItemChanged(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation there is no saved bundle, and the model gets null in place of a
        // container.
        model = MusicPlaylistsModelImpl(AuthBridgeProvider.get().currentUserId(), savedInstanceState?.getParcelable<MusicPlaylistModelDataContainer>(STATE))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.documents_fragment, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.music_playlists)
        status = view.findViewById(R.id.documents_status)
        status?.visibility = View.GONE
        list = view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = PlaylistsAdapter()
        }
        model.addListener(listener)
        // Loads only when the model has no list, so a restored or already loaded list is shown
        // without a new request.
        if (model.playlists == null) model.load()
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(STATE, model.state)
    }

    override fun onDestroyView() {
        // The listener is removed before the view fields are cleared; the model lives on into the
        // next view.
        model.removeListener(listener)
        list = null
        status = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        model.release()
        super.onDestroy()
    }

    private inner class PlaylistsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * There are zero rows while the list is null, which is what lets onBindViewHolder use !!.
         */
        override fun getItemCount() = model.playlists?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.audio_section_row, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The row's root view is cast to TextView, so audio_section_row must keep a TextView
            // as its root or binding throws.
            val playlist = model.playlists!![position]
            (holder.itemView as TextView).text = playlist.title
            holder.itemView.setOnClickListener { MusicPlaylistFragment.Builder(playlist).open(it.context) }
            // Returning true consumes the long press; the sheet opens only when the context leads
            // to an activity.
            holder.itemView.setOnLongClickListener {
                ContextExt.toActivity(it.context)?.let { activity -> PlaylistBottomSheet(playlist, PlayerRefer.MY_MUSIC).show(activity) }
                true
            }
        }
    }

    private companion object {
        const val STATE = "playlists"
    }
}
