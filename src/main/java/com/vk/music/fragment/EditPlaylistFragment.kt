package com.vk.music.fragment

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.dalsaza.lite.R
import com.vk.api.base.ApiRequest
import com.vk.core.fragments.BaseFragment
import com.vk.dto.music.Playlist
import com.vk.music.engine.events.MusicPlaylistChangedEvent
import com.vk.music.engine.events.MusicPlaylistEvent
import com.vk.navigation.Navigator
import org.json.JSONObject

/** Renames the user's playlist (audio.editPlaylist); the music lists hear the change. */
class EditPlaylistFragment : BaseFragment() {
    class Builder : Navigator(EditPlaylistFragment::class.java) {
        fun setPlaylist(playlist: Playlist) = apply { args.putParcelable(ARG_PLAYLIST, playlist) }
    }

    class AudioEditPlaylist(playlist: Playlist, title: String) : ApiRequest<Boolean>("audio.editPlaylist") {
        init {
            param("owner_id", playlist.ownerId)
            param("playlist_id", playlist.id)
            param("title", title)
        }

        override fun parse(r: JSONObject) = r.optInt("response") == 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val playlist = arguments!!.getParcelable<Playlist>(ARG_PLAYLIST)!!
        val view = inflater.inflate(R.layout.music_edit_playlist, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.music_edit_playlist)
        val title = view.findViewById<EditText>(R.id.title)
        title.setText(playlist.title)
        view.findViewById<View>(R.id.music_save).setOnClickListener {
            val text = title.text.toString()
            AudioEditPlaylist(playlist, text).toUiObservable().subscribe({
                MusicPlaylistEvent.post(MusicPlaylistChangedEvent(Playlist(playlist.id, playlist.ownerId, playlist.type, text,
                        playlist.artistName, playlist.thumb, playlist.audioCount, playlist.isRestricted, playlist.isFollowing,
                        playlist.accessKey, playlist.original)))
                finish()
            }, { Toast.makeText(view.context, it.message, Toast.LENGTH_SHORT).show() })
        }
        return view
    }

    companion object {
        const val ARG_PLAYLIST = "playlist"
    }
}
