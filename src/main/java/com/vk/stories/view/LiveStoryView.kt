package com.vk.stories.view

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

/**
 * A live story: the broadcast's picture under a LIVE label (the stream's player is not rebuilt).
 * In fragment play it shows the first story without a callback.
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

    val liveLabel = TextView(context).apply {
        setText(R.string.story_live)
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.RED)
    }

    init {
        addView(liveLabel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }

    /** Fragment play: shows the broadcast at once. */
    fun start() {
        startStory()
    }

    /** A broadcast keeps the viewer's window on. */
    override fun onStoryShown(story: StoryEntry) {
        liveLabel.visibility = if (story.isLive()) VISIBLE else GONE
        if (story.isLive()) {
            actualWindow?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
