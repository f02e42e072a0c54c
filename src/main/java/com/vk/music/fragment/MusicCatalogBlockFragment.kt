/*
 * Shows the block passed under ARG_BLOCK: the toolbar carries the block's title, and the page is a
 * plain column of "artist - title" rows built from the model's tracks. The rows are drawn once
 * straight away from whatever tracks the model holds on creation. They are drawn again after
 * load() reports success, while a failed load keeps the old rows and shows the error in a toast.
 * The model is released in onDestroy, and also before a new model replaces it when the view is
 * created again.
 */
package com.vk.music.fragment

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.fragments.BaseFragment
import com.vk.dto.music.Playlist
import com.vk.dto.music.Section
import com.vk.music.model.MusicModel
import com.vk.music.model.MusicModelCatalogBlock
import com.vk.music.model.MusicModelListener
import com.vk.navigation.Navigator

/**
 * A catalog block's own page (a tap on the block's title in the catalog): all its tracks, first those the
 * catalog showed, then the whole block once MusicModelCatalogBlock has loaded it; a tap plays a track.
 */
class MusicCatalogBlockFragment : BaseFragment() {
    class Builder(block: Section) : Navigator(MusicCatalogBlockFragment::class.java) {
        init {
            args.putParcelable(ARG_BLOCK, block)
        }
    }

    private var model: MusicModelCatalogBlock? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val block = arguments!!.getParcelable<Section>(ARG_BLOCK)!!
        val view = inflater.inflate(R.layout.music_catalog_block, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            title = block.title
            setNavigationOnClickListener { finish() }
        }
        val rows = view.findViewById<LinearLayout>(R.id.audio_section_items)
        // When the view is recreated within the same fragment, this ends the previous model's
        // request and listener before a new model takes its place.
        this.model?.release()
        val model = MusicModelCatalogBlock(block)
        this.model = model
        // Clears and inflates every row again, so running it after each load never duplicates
        // rows; each row's click handler captures its own track.
        val show = {
            rows.removeAllViews()
            model.tracks.forEach { track ->
                val row = inflater.inflate(R.layout.audio_section_row, rows, false) as TextView
                row.text = "${track.artist} - ${track.title}"
                // Gives the player a new ArrayList of the current tracks, so later changes to the
                // model's list do not change the queue passed here.
                row.setOnClickListener { AudioFacade.playTrack(track, ArrayList(model.tracks)) }
                rows.addView(row)
            }
        }
        show()
        // The listener is attached before load() is called, so the load's result cannot arrive
        // with nobody listening.
        model.addListener(object : MusicModelListener {
            override fun onDataLoaded(model: MusicModel, error: VKApiExecutionException?) {
                if (error == null) show() else Toast.makeText(view.context, error.errorMsg, Toast.LENGTH_SHORT).show()
            }

            override fun onPlaylistAdded(model: MusicModel, playlist: Playlist) {}

            override fun onPlaylistRemoved(model: MusicModel, playlist: Playlist) {}

            override fun onPlaylistChanged(model: MusicModel, index: Int) {}
        })
        model.load()
        return view
    }

    override fun onDestroy() {
        model?.release()
        super.onDestroy()
    }

    companion object {
        const val ARG_BLOCK = "block"
    }
}
