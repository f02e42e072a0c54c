/*
 * Shows one episode's page, chosen by the owner id and track id in the arguments. The Presenter
 * starts loading the owner's episodes as soon as it is constructed. When the episodes arrive, it
 * picks the one whose id matches the track id, stores the pair as podcastPage and passes it to
 * showPage. A failure goes to showError. Row taps go to a TrackAdapterListener built with this
 * fragment, and the two toolbar menu handlers also get the fragment. onDestroyView disposes the
 * request and drops the presenter.
 */
package com.vk.music.podcasts.single

import android.content.Context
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
import com.vk.api.podcasts.PodcastsGetEpisodes
import com.vk.core.fragments.BaseFragment
import com.vk.dto.music.MusicTrack
import com.vk.music.podcasts.EpisodesAdapter
import com.vk.navigation.Navigator
import io.reactivex.disposables.Disposable

/**
 * A podcast episode's page: the episode and its owner's other episodes (podcasts.getEpisodes); a tap on
 * the episode plays it among them, on another one opens its page; the menu copies the link and opens the owner.
 */
class PodcastPageFragment : BaseFragment(), PodcastScreenContract.View {
    var presenter: PodcastScreenContract.PodcastScreen? = null
        private set
    /**
     * Read from the presenter each time; it is empty until the page loads and after the view is
     * destroyed.
     */
    val tracks: List<MusicTrack>
        get() = presenter?.podcastPage?.episodes ?: emptyList()
    private val adapter = EpisodesAdapter(TrackAdapterListener(this))
    private var toolbar: Toolbar? = null
    private var errorText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.podcasts_fragment, container, false)
        toolbar = view.findViewById<Toolbar>(R.id.toolbar).apply {
            // Each menu item uses its title's string resource as its item id as well.
            menu.add(0, R.string.podcast_copy_link, 0, R.string.podcast_copy_link).setOnMenuItemClickListener(CopyLinkClickListener(this@PodcastPageFragment, inflater))
            menu.add(0, R.string.podcasts_owner, 0, R.string.podcasts_owner).setOnMenuItemClickListener(MenuProfileClickListener(this@PodcastPageFragment, inflater))
        }
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PodcastPageFragment.adapter
        }
        errorText = view.findViewById(R.id.error_text)
        val args = arguments!!
        // Constructing the presenter starts the load; a missing id key reads as 0.
        presenter = Presenter(args.getInt(KEY_OWNER_ID), args.getInt(KEY_TRACK_ID), this)
        return view
    }

    override fun onDestroyView() {
        (presenter as Presenter?)?.request?.dispose()
        presenter = null
        super.onDestroyView()
    }

    override fun showPage(page: PodcastPage) {
        errorText?.visibility = View.GONE
        // The title is null when no episode matched the track id, but the owner's other episodes
        // still show.
        toolbar?.title = page.track?.title
        adapter.episodes = page.episodes
    }

    override fun showError(error: Throwable) {
        errorText?.visibility = View.VISIBLE
        errorText?.setText(R.string.music_error_connection)
    }

    private class Presenter(override val ownerId: Int, override val trackId: Int, view: PodcastScreenContract.View) : PodcastScreenContract.PodcastScreen {
        override var podcastPage: PodcastPage? = null
        /**
         * Subscribes during construction; view is only a constructor parameter, so the callbacks
         * are what keep it until the request is disposed.
         */
        val request: Disposable = PodcastsGetEpisodes(ownerId).toUiObservable().subscribe({ episodes ->
            val page = PodcastPage(episodes.firstOrNull { it.id == trackId }, episodes)
            podcastPage = page
            view.showPage(page)
        }, view::showError)

        override fun playTrack(track: MusicTrack, tracks: List<MusicTrack>) = AudioFacade.playTrack(track, tracks)

        /**
         * Opens a new page for the tapped episode, using the fragment's context.
         */
        override fun openTrack(track: MusicTrack, fragment: PodcastPageFragment) = Builder(track.ownerId, track.id).show(fragment.requireContext())
    }

    /**
     * Puts both ids under the keys that onCreateView reads.
     */
    class Builder(ownerId: Int, trackId: Int) :
            Navigator(PodcastPageFragment::class.java, Bundle().apply { putInt(KEY_OWNER_ID, ownerId); putInt(KEY_TRACK_ID, trackId) }) {
        fun show(context: Context) = open(context)
    }

    companion object {
        const val KEY_OWNER_ID = "owner_id"
        const val KEY_TRACK_ID = "track_id"
    }
}
