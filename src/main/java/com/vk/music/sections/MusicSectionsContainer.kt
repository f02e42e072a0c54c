/*
 * Shows a music catalog's sections in a view that switches between a spinner, an error page and a
 * swipe-to-refresh list, driven by a MusicSectionsModel. The model's listener callbacks decide
 * which child is shown. Scrolling near the end asks the model for the next page, and a merged
 * adapter puts a load-more footer after the sections. Listeners on the model, its track model and
 * its player model are added on attach and removed on detach. Player changes make the visible
 * section holders redraw, and after a state restore the first switch to visible clears the list
 * and loads it again.
 */
package com.vk.music.sections

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Parcelable
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ViewAnimator

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.util.Screen
import com.vk.music.MusicTabletHelper
import com.vk.music.model.PlayerModel
import com.vk.music.model.a.MusicTrackModelNotificationCallback
import com.vk.music.sections.types.MusicFakeAudioSectionHolder
import com.vk.music.sections.types.MusicSectionHolder
import com.vk.music.view.LastReachedScrollListener
import com.vk.music.view.adapter.ViewAdapter
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.MusicErrorViewHelper

import me.brasavel.appkit.utils.MergeRecyclerAdapter

/**
 * Lint is silenced because the only constructor takes the model and flags, so the view is built in
 * code through the companion factories.
 */
@SuppressLint("ViewConstructor")
class MusicSectionsContainer(
    context: Context,
    internal val model: MusicSectionsModel,
    private val compactLayout: Boolean,
    hasRetry: Boolean = false
) : ViewAnimator(context), SwipeRefreshLayout.OnRefreshListener {

    private val progressView: View
    private val refreshLayout: SwipeRefreshLayout
    private val recyclerView: RecyclerView
    private val sectionsAdapter: SectionsAdapter
    private val listAdapter: ViewAdapter
    private val errorHelper: MusicErrorViewHelper
    private val tabletHelper: MusicTabletHelper
    /**
     * Set by onRestoreInstanceState and cleared the first time the view becomes visible after
     * that, which triggers one resetAndLoad.
     */
    private var restoredState = false
    /**
     * Registered with the model's track model only while the view is attached.
     */
    private val trackCallback = MusicTrackModelNotificationCallback()

    private val sectionsListener = object : MusicSectionsModel.SectionsListener {
        override fun onLoaded(model: MusicSectionsModel) {
            // A full load jumps back to the top before the new section list goes in.
            scrollToTop()
            sectionsAdapter.setItems(model.sections)
            // The load-more footer shows only while the model reports more pages.
            listAdapter.setVisible(model.hasMore())
            updateVisibleState()
        }

        // When sections already exist, a failed load leaves the list on screen as it is.
        override fun onLoadFailed(model: MusicSectionsModel, error: VKApiExecutionException) {
            // A failed first load shows the error page in place of the spinner.
            if (model.sections == null) {
                displayedChild = indexOfChild(errorHelper.view)
                errorHelper.showError(error)
            }
        }

        // A refresh updates the items in place. It doesn't scroll; after resetAndLoad the list
        // shows again in place of the progress.
        override fun onRefreshed(model: MusicSectionsModel) {
            sectionsAdapter.updateItems(model.sections)
            listAdapter.setVisible(model.hasMore())
            updateVisibleState()
        }

        override fun onRefreshFailed(model: MusicSectionsModel, error: VKApiExecutionException) {
            // The error page replaces the list when nothing was ever loaded or resetAndLoad cleared
            // it. Otherwise the old sections stay on screen.
            if (refreshLayout.isRefreshing)
                refreshLayout.setRefreshing(false)
            if (model.sections == null || displayedChild == indexOfChild(progressView)) {
                displayedChild = indexOfChild(errorHelper.view)
                errorHelper.showError(error)
            }
        }
    }

    private val playerListener = object : PlayerModel.Listener.Adapter() {
        // Play state, track and track list changes all make the visible holders redraw.
        override fun onPlayStateChanged(model: PlayerModel) = notifyHoldersRefresh()
        override fun onTrackChanged(model: PlayerModel) = notifyHoldersRefresh()
        override fun onTrackListChanged(model: PlayerModel) = notifyHoldersRefresh()
    }

    init {
        id = R.id.popup_holder
        sectionsAdapter = SectionsAdapter(model, getSectionBlockLayoutId(), compactLayout, Screen.isTablet(getContext()))
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.fragment_audio_popup_root, this)
        // With this off, children that are GONE are left out of measuring.
        measureAllChildren = false
        progressView = findViewById(R.id.progress)
        errorHelper = MusicErrorViewHelper.ErrorViewBuilder(findViewById(R.id.audio_catalog_blocks_error)).apply {
            // The tablet factory passes hasRetry, which gives error 104 the connection message and
            // hides that error's button.
            if (hasRetry)
                setErrorText(104, R.string.music_error_connection)
                    .setButtonVisible(104, false)
        }.build()
        errorHelper.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Retry asks the model to reload and puts the spinner back in place of the error
                // page.
                showProgress()
            }
        })

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setColorSchemeResources(R.color.accent)
        refreshLayout.setOnRefreshListener(this)
        // A single footer view for the load-more row, whose visibility follows model.hasMore().
        listAdapter = ViewAdapter(inflater, R.layout.audio_catalog_load_more_item, -1)

        listAdapter.setVisible(model.hasMore())
        recyclerView = findViewById(R.id.list)
        // The top and bottom padding are set to zero, and the side padding is kept.
        recyclerView.setPadding(recyclerView.paddingLeft, 0, recyclerView.paddingRight, 0)
        val layoutManager = LinearLayoutManager(context)
        recyclerView.addOnScrollListener(LastReachedScrollListener(layoutManager, 5).apply {
            setListener(object : LastReachedScrollListener.ScrollEndListener {
                override fun onLastReached() {
                    // The guard means reaching the end after the last page requests nothing.
                    if (model.hasMore())
                        model.loadNext()
                }
            })
        })

        // Keep the parent from intercepting touches while the list is scrolling
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // True while the list is dragging or settling, and false again once it is idle.
                parent?.requestDisallowInterceptTouchEvent(newState != RecyclerView.SCROLL_STATE_IDLE)
            }
        })
        recyclerView.addOnScrollListener(HorizontalScrollHelper())
        recyclerView.setLayoutManager(layoutManager)
        // Keeps up to 20 off-screen item views for reuse without rebinding.
        recyclerView.setItemViewCacheSize(20)
        // The sections adapter is added first and the footer second, so the load-more row sits
        // after the last section.
        recyclerView.setAdapter(MergeRecyclerAdapter().apply {
            addAdapter(sectionsAdapter)
            addAdapter(listAdapter)
        })
        recyclerView.addOnItemTouchListener(ItemTouchHandler(this@MusicSectionsContainer, context))
        // Adjusts the list layout for tablets and is updated again on each configuration change.
        tabletHelper = MusicTabletHelper(recyclerView)
    }

    private fun showProgress() {
        model.reload()
        displayedChild = indexOfChild(progressView)
    }

    /**
     * Chooses the child from the model. With sections, the list shows and the pull spinner stops.
     * With no sections and an error message, the error page shows. With neither, a reload starts
     * and the current child stays.
     */
    private fun updateVisibleState() {
        if (model.sections == null) {
            if (model.errorMessage != null)
                displayedChild = indexOfChild(errorHelper.view)
            else
                model.reload()
        } else {
            displayedChild = indexOfChild(refreshLayout)
            if (refreshLayout.isRefreshing)
                refreshLayout.setRefreshing(false)
        }
    }

    /**
     * Goes through only the holders attached as children of the list; holders of other types are
     * skipped.
     */
    private fun notifyHoldersRefresh() {
        (0 until recyclerView.childCount)
            .map { recyclerView.getChildViewHolder(recyclerView.getChildAt(it)) }
            .forEach {
                if (it is MusicSectionHolder)
                    it.onPlayerStateChanged()
                if (it is MusicFakeAudioSectionHolder)
                    it.onPlayerStateChanged()
            }
    }

    private fun getSectionBlockLayoutId(): Int {
        return if (compactLayout) R.layout.audio_popup_section_item_ht else R.layout.audio_popup_section_item
    }

    /**
     * Swipe-to-refresh keeps the old items on screen, and the result comes back through
     * onRefreshed or onRefreshFailed.
     */
    override fun onRefresh() {
        model.refresh()
    }

    /**
     * Empties the sections and shows the spinner before refreshing. That way onRefreshFailed sees
     * the progress child and shows the error page instead of an empty list.
     */
    fun resetAndLoad() {
        sectionsAdapter.setItems(emptyList())
        displayedChild = indexOfChild(progressView)
        model.refresh()
    }

    fun scrollToTop() {
        recyclerView.scrollToPosition(0)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listeners live only while the view is attached. updateVisibleState then matches the
        // display to what the model already holds; for example, a model that has sections shows
        // the list at once.
        model.addListener(sectionsListener)
        model.trackModel.addCallback(trackCallback)
        model.playerModel.addListener(playerListener)
        updateVisibleState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        tabletHelper.updateLayout()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        model.removeListener(sectionsListener)
        model.trackModel.removeCallback(trackCallback)
        model.playerModel.removeListener(playerListener)
    }

    /**
     * Every touch that passes through reports user interaction to the model, and interception
     * itself is left to the default.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        model.onUserInteraction()
        return super.onInterceptTouchEvent(ev)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)
        restoredState = true
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Example: after a restore, the first switch to VISIBLE clears the flag and calls
        // resetAndLoad. Later switches do nothing until the next restore.
        if (restoredState && visibility == View.VISIBLE) {
            restoredState = false
            resetAndLoad()
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers use this factory without the Companion prefix.
         */
        @JvmStatic
        fun createDefault(context: Context, model: MusicSectionsModel): MusicSectionsContainer {
            return MusicSectionsContainer(context, model, false)
        }

        fun createCompact(context: Context, model: MusicSectionsModel): MusicSectionsContainer {
            return MusicSectionsContainer(context, model, true)
        }

        /**
         * Same as the default factory, but with hasRetry set.
         */
        fun createTablet(context: Context, model: MusicSectionsModel): MusicSectionsContainer {
            return MusicSectionsContainer(context, model, false, true)
        }
    }

}
