/*
 * Shows the episodes of the owner named in the arguments, and shows an error with a retry button
 * when loading fails. onCreateView builds a Presenter and starts the first load at once through
 * retry. The presenter's request delivers its answer to showEpisodes or showError on this
 * fragment. Each retry disposes the previous request, so only the latest answer is shown.
 * onDestroyView disposes the request and drops the presenter, which holds the view.
 */
package com.vk.music.podcasts.list

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.data.VKList
import com.vk.api.podcasts.PodcastsGetEpisodes
import com.vk.core.fragments.BaseFragment
import com.vk.dto.music.MusicTrack
import com.vk.music.podcasts.EpisodesAdapter
import com.vk.music.podcasts.single.PodcastPageFragment
import com.vk.navigation.Navigator
import io.reactivex.disposables.Disposable

/** An owner's podcast episodes (podcasts.getEpisodes): a tap opens the episode's page; the author button opens the owner, retry loads again. */
class PodcastsListFragment : BaseFragment(), PodcastsListScreenContract.View {
    /**
     * Readable from outside, but null before the view is created and after it is destroyed.
     */
    var presenter: PodcastsListScreenContract.PodcastsListScreen? = null
        private set
    /**
     * Opens the tapped episode's page, chosen by the episode's owner id and track id.
     */
    private val adapter = EpisodesAdapter { view, track -> PodcastPageFragment.Builder(track.ownerId, track.id).show(view.context) }
    private var errorText: TextView? = null
    private var retryButton: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.podcasts_fragment, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.podcasts_open)
        view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PodcastsListFragment.adapter
        }
        view.findViewById<View>(R.id.podcasts_owner).apply {
            visibility = View.VISIBLE
            setOnClickListener(ProfileClickListener(this@PodcastsListFragment, inflater))
        }
        errorText = view.findViewById(R.id.error_text)
        retryButton = view.findViewById<View>(R.id.error_button).apply { setOnClickListener(RetryClickListener(this@PodcastsListFragment, inflater)) }
        // Builder stores KEY_OWNER_ID; if the arguments lack that key, getInt returns 0.
        presenter = Presenter(arguments!!.getInt(KEY_OWNER_ID), this).also { it.retry() }
        return view
    }

    override fun onDestroyView() {
        (presenter as Presenter?)?.request?.dispose()
        presenter = null
        super.onDestroyView()
    }

    override fun showEpisodes(episodes: VKList<MusicTrack>) {
        errorText?.visibility = View.GONE
        retryButton?.visibility = View.GONE
        // The error views are hidden first, so a retry that succeeds removes an earlier failure
        // from the screen.
        adapter.episodes = episodes
    }

    /**
     * The error itself is not shown; every failure shows the same connection message and the retry
     * button.
     */
    override fun showError(error: Throwable) {
        errorText?.visibility = View.VISIBLE
        errorText?.setText(R.string.music_error_connection)
        retryButton?.visibility = View.VISIBLE
    }

    private class Presenter(override val ownerId: Int, private val view: PodcastsListScreenContract.View) : PodcastsListScreenContract.PodcastsListScreen {
        var request: Disposable? = null

        override fun retry() {
            request?.dispose()
            // The method references keep this view alive until the request is disposed in
            // onDestroyView.
            request = PodcastsGetEpisodes(ownerId).toUiObservable().subscribe(view::showEpisodes, view::showError)
        }
    }

    /**
     * Puts the owner id under KEY_OWNER_ID, the key that onCreateView reads.
     */
    class Builder(ownerId: Int) : Navigator(PodcastsListFragment::class.java, Bundle().apply { putInt(KEY_OWNER_ID, ownerId) })

    companion object {
        const val KEY_OWNER_ID = "owner_id"
    }
}
