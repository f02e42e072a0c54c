/*
 * Reads the playlist from its arguments, fills the title field with its current title and passes
 * the field's text to EditPlaylistModelImpl.save when Save is tapped. The model answers through
 * EditPlaylistListener: with no error the screen closes, and with an error a toast shows the
 * server's message and the screen stays open. The model is kept in a field so onDestroy can
 * release it, which disposes a pending request and drops the listener.
 */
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
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.music.model.EditPlaylistListener
import com.vk.music.model.EditPlaylistModelImpl
import com.vk.navigation.Navigator
import org.json.JSONObject

/** Renames the user's playlist through EditPlaylistModelImpl (audio.editPlaylist); the music lists hear the change, a failure shows its message. */
class EditPlaylistFragment : BaseFragment() {
    private var model: EditPlaylistModelImpl? = null

    class Builder : Navigator(EditPlaylistFragment::class.java) {
        fun setPlaylist(playlist: Playlist) = apply { args.putParcelable(ARG_PLAYLIST, playlist) }
    }

    class AudioEditPlaylist(playlist: Playlist, title: String) : ApiRequest<Boolean>("audio.editPlaylist") {
        init {
            param("owner_id", playlist.ownerId)
            param("playlist_id", playlist.id)
            param("title", title)
        }

        /**
         * The reply counts as true only when "response" is the number 1; optInt reads a missing
         * field as 0, so the result is false.
         */
        override fun parse(r: JSONObject) = r.optInt("response") == 1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // ARG_PLAYLIST must hold a playlist, as Builder.setPlaylist puts it; without one the
        // double-bang assertion throws.
        val playlist = arguments!!.getParcelable<Playlist>(ARG_PLAYLIST)!!
        val view = inflater.inflate(R.layout.music_edit_playlist, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.music_edit_playlist)
        val title = view.findViewById<EditText>(R.id.title)
        title.setText(playlist.title)
        val model = EditPlaylistModelImpl(playlist)
        this.model = model
        model.addListener(object : EditPlaylistListener {
            // A create result is handled the same way as an edit, so either kind closes the screen
            // on success.
            override fun onPlaylistCreated(model: EditPlaylistModelImpl, playlist: Playlist?, error: VKApiExecutionException?) =
                    onPlaylistEdited(model, error)

            override fun onPlaylistEdited(model: EditPlaylistModelImpl, error: VKApiExecutionException?) {
                if (error == null) {
                    finish()
                } else {
                    // The field keeps the text the user typed, so they can retry by tapping Save
                    // again.
                    Toast.makeText(view.context, error.errorMsg, Toast.LENGTH_SHORT).show()
                }
            }
        })
        view.findViewById<View>(R.id.music_save).setOnClickListener { model.save(title.text.toString()) }
        return view
    }

    override fun onDestroy() {
        model?.release()
        super.onDestroy()
    }

    companion object {
        const val ARG_PLAYLIST = "playlist"
    }
}
