package com.vk.stories.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.vk.dto.stories.model.StoriesContainer
import com.vk.dto.stories.model.StoryEntry
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager
import com.dalsaza.lite.live.views.endbroadcast.EndBroadcastAlertView
import com.dalsaza.lite.live.views.endbroadcast.EndBroadcastPresenter
import com.dalsaza.lite.live.views.live.LiveDialog

/**
 * A live story: the broadcast's picture under a LIVE label (the stream's player is not rebuilt); the
 * label opens the broadcast's live screen (LiveDialog).
 * In fragment play it shows the first story without a callback. On the user's own broadcast its
 * "End broadcast" button asks (EndBroadcastAlertView) and ends it (EndBroadcastPresenter).
 */
class LiveStoryView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        val isFragmentPlay: Boolean,
        storyViewCallback: StoryViewCallback?,
        storiesContainer: StoriesContainer,
        private val actualWindow: Window?,
        storyViewContainer: ViewGroup?,
        storyIndex: Int
) : StoryView(context, attrs, defStyleAttr, storyViewCallback, storiesContainer, storyIndex) {

    private var shownStory: StoryEntry? = null

    val liveLabel = TextView(context).apply {
        setText(R.string.story_live)
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.RED)
        setOnClickListener { (shownStory ?: storiesContainer.stories[storyIndex]).video?.let { LiveDialog(context, it, storyViewCallback as? Dialog).show() } }
    }

    val endAlert = EndBroadcastAlertView(context).apply { visibility = GONE }

    val endButton = TextView(context).apply {
        id = R.id.story_end_broadcast
        setText(R.string.story_end_broadcast)
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
        setOnClickListener { endAlert.visibility = VISIBLE }
    }

    init {
        addView(liveLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        addView(endButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END).apply {
            topMargin = controlsHeight
        })
        addView(endAlert, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        EndBroadcastPresenter(endAlert, storiesContainer.ownerId)
    }

    override fun isOnControls(x: Float, y: Float) = super.isOnControls(x, y) ||
            listOf(liveLabel, endButton, endAlert).any { it.visibility == VISIBLE && x >= it.left && x <= it.right && y >= it.top && y <= it.bottom }

    /** Fragment play: shows the broadcast at once. */
    fun start() {
        startStory()
    }

    /** A broadcast keeps the viewer's window on. */
    override fun onStoryShown(story: StoryEntry) {
        shownStory = story
        liveLabel.visibility = if (story.isLive()) VISIBLE else GONE
        endButton.visibility = if (story.isLive() && story.ownerId == VKAccountManager.getCurrent().uid) VISIBLE else GONE
        if (story.isLive()) {
            actualWindow?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            actualWindow?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
