/*
 * Builds TabbedMusicModel once per fragment in onScreenCreate, and builds a new view for it in
 * each onCreateView. That view has a toolbar menu and a ViewPager with two ready-made pages: the
 * user's list (playlists, then tracks, with an error page laid over it) and MusicSectionsContainer
 * for the catalog. musicListener refreshes the list and shows or hides the error page after each
 * load, and playerListener reports play failures. Both listeners are added in onCreateView and
 * removed in onDestroyView, but the model is released only in onDestroy, so its data and selected
 * tab outlive the view and load() runs only when nothing is loaded yet.
 */
package com.vk.music.fragment

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.audio.AudioFacade
import com.dalsaza.lite.ui.MusicErrorViewHelper
import com.dalsaza.lite.fragments.money.music.control.MusicSubscriptionFragment
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.bridges.AuthBridgeProvider
import com.vk.core.fragments.BaseFragment
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.music.PlayerRefer
import com.vk.music.fragment.modernactions.playlist.PlaylistBottomSheet
import com.vk.music.fragment.modernactions.track.TracksChoiceDialog
import com.vk.music.model.MusicModel
import com.vk.music.model.MusicModelListener
import com.vk.music.model.TabbedMusicModel
import com.vk.music.notifications.inapp.InAppNotificationManager
import com.vk.music.playlist.MusicPlaylistsFragment
import com.vk.music.podcasts.list.PodcastsListFragment
import com.vk.music.search.MusicSearchFragment
import com.vk.music.sections.MusicSectionsContainer
import com.vk.navigation.Navigator

/**
 * The music screen: the user's music (their playlists, a tap opens a playlist's sheet, and their tracks, a tap plays one; a
 * failed load shows its error with Retry) and the catalog's sections, in
 * two tabs over TabbedMusicModel; its menu plays the ticked tracks, pauses or resumes the player, opens the search, the user's playlists and podcasts and the music subscription.
 */
class MusicFragment : BaseFragment() {
    /**
     * Set in onScreenCreate; TracksAdapter is a field created before that, so it checks
     * isInitialized before reading the model.
     */
    lateinit var model: TabbedMusicModel
        private set
    private val tracksAdapter = TracksAdapter()
    /** My music's error page, over its list while its last load failed. */
    private var myMusicError: MusicErrorViewHelper? = null
    private val musicListener = object : MusicModelListener {
        // After a failure the error page shows the error and covers the list, and a success hides
        // it; the adapter is refreshed either way.
        override fun onDataLoaded(model: MusicModel, error: VKApiExecutionException?) {
            myMusicError?.let {
                if (error != null) it.showError(error)
                it.view.visibility = if (error != null) View.VISIBLE else View.GONE
            }
            tracksAdapter.notifyDataSetChanged()
        }
        // Any playlist change rebinds the whole list, because playlists come first and shift the
        // position of every track.
        override fun onPlaylistAdded(model: MusicModel, playlist: Playlist) = tracksAdapter.notifyDataSetChanged()
        override fun onPlaylistRemoved(model: MusicModel, playlist: Playlist) = tracksAdapter.notifyDataSetChanged()
        override fun onPlaylistChanged(model: MusicModel, index: Int) = tracksAdapter.notifyDataSetChanged()
    }
    /** A track that can't be played is told of in an in-app notification. */
    private val playerListener = object : AudioFacade.Listener {
        override fun onPlayStateChanged() {}
        override fun onTrackChanged() {}
        override fun onTrackListChanged() {}
        override fun onPlayFailed(track: MusicTrack) {
            // Nothing is shown when the fragment is detached or its activity is finishing.
            activity?.takeIf { !it.isFinishing }?.let { InAppNotificationManager(it).show(getString(R.string.music_play_failed, "${track.artist} - ${track.title}")) }
        }
    }

    override fun onScreenCreate(savedInstanceState: Bundle?) {
        // The first argument is true only when ARG_OPEN_FIND_TAB was set to true; a missing bundle
        // or key gives false.
        model = TabbedMusicModel(arguments?.getBoolean(ARG_OPEN_FIND_TAB) == true, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.music_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.music_open)
        // Each item uses its string resource as its item id, and the click listener below matches
        // on those ids.
        toolbar.menu.add(0, R.string.music_choose_tracks, 0, R.string.music_choose_tracks)
        toolbar.menu.add(0, R.string.music_play_pause, 0, R.string.music_play_pause)
        toolbar.menu.add(0, R.string.music_search, 0, R.string.music_search)
        toolbar.menu.add(0, R.string.podcasts_open, 0, R.string.podcasts_open)
        toolbar.menu.add(0, R.string.music_playlists, 0, R.string.music_playlists)
        toolbar.menu.add(0, R.string.music_subscription_open, 0, R.string.music_subscription_open)
        // R.string.music_play_pause has no branch of its own: it, like any other id, falls to the
        // last else and toggles the player. Every click is reported as handled.
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.string.music_choose_tracks) TracksChoiceDialog.show(inflater.context, model.musicModel.tracks)
            else if (it.itemId == R.string.music_search) Navigator(MusicSearchFragment::class.java).open(inflater.context)
            else if (it.itemId == R.string.music_playlists) Navigator(MusicPlaylistsFragment::class.java).open(inflater.context)
            else if (it.itemId == R.string.podcasts_open) PodcastsListFragment.Builder(AuthBridgeProvider.get().currentUserId()).open(inflater.context)
            else if (it.itemId == R.string.music_subscription_open) Navigator(MusicSubscriptionFragment::class.java).open(inflater.context)
            else model.musicModel.playerModel.togglePlayPause()
            true
        }
        val pager = view.findViewById<ViewPager>(R.id.pager)
        // Inflated with no parent and hidden at first; onDataLoaded or Retry change its visibility
        // later.
        val error = MusicErrorViewHelper.ErrorViewBuilder(inflater.inflate(R.layout.music_error, null).apply { visibility = View.GONE }).build()
        // Retry hides the page and then reloads; onDataLoaded shows the page again only if the new
        // load also fails.
        error.setOnRetryClickListener(View.OnClickListener {
            error.view.visibility = View.GONE
            model.musicModel.load()
        })
        myMusicError = error
        // The error view is added after the RecyclerView, so when visible it draws on top of the
        // list and covers it.
        val myMusic = FrameLayout(inflater.context).apply {
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = tracksAdapter
            })
            addView(error.view)
        }
        val catalog = MusicSectionsContainer.createDefault(inflater.context, model.sectionsModel)
        val pages = listOf(myMusic to R.string.music_tab_my, catalog to R.string.music_tab_catalog)
        // Both pages are built beforehand and reused: instantiateItem adds and returns the same
        // view, isViewFromObject compares by identity, and destroyItem only detaches the view.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = pages.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun getPageTitle(position: Int) = getString(pages[position].second)
            override fun instantiateItem(container: ViewGroup, position: Int) = pages[position].first.also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        // Restores the tab stored in the model, which outlives recreated views; onPageSelected
        // writes each change back.
        pager.currentItem = model.selectedTab
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                model.selectedTab = position
            }
        })
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(pager)
        model.musicModel.addListener(musicListener)
        AudioFacade.addListener(playerListener)
        // Skips the request when the model already holds data from an earlier view.
        if (!model.musicModel.isLoaded) model.musicModel.load()
        return view
    }

    /**
     * Listeners are removed here because musicListener works on this view's error page; clearing
     * myMusicError keeps a late result from touching the old view.
     */
    override fun onDestroyView() {
        model.musicModel.removeListener(musicListener)
        AudioFacade.removeListener(playerListener)
        myMusicError = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The model is released only here, so it survives the view being rebuilt.
        model.release()
        super.onDestroy()
    }

    private inner class TracksAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Rows are the playlists followed by the tracks; before onScreenCreate sets the model, the
         * count is 0.
         */
        override fun getItemCount() = if (::model.isInitialized) model.musicModel.playlists.size + model.musicModel.tracks.size else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.audio_section_row, parent, false)) {}

        /** The user's playlists first (a tap opens the playlist's sheet), then the tracks. */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val music = model.musicModel
            // A position below the playlist count binds a playlist, and return skips the track
            // branch; getOrNull gives null for any later position.
            music.playlists.getOrNull(position)?.let { playlist ->
                (holder.itemView as TextView).text = playlist.title
                holder.itemView.setOnClickListener { PlaylistBottomSheet(playlist, PlayerRefer.MY_MUSIC).show(requireActivity()) }
                return
            }
            // Track rows come after the playlists, so with 2 playlists position 5 shows tracks[3].
            val track = music.tracks[position - music.playlists.size]
            (holder.itemView as TextView).text = "${track.artist} - ${track.title}"
            // Reads music.tracks when the row is tapped and plays the track within that whole
            // list.
            holder.itemView.setOnClickListener { music.playerModel.play(track, music.tracks) }
        }
    }

    companion object {
        const val ARG_OPEN_FIND_TAB = "open_find_tab"
    }
}
