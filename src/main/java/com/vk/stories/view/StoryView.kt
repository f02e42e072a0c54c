package com.vk.stories.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.dto.stories.model.StoriesContainer
import com.vk.dto.stories.model.StoryEntry
import com.vk.imageloader.view.VKImageView
import com.vk.stories.StoryRepliesAndViewersView
import com.dalsaza.lite.R

/**
 * One author's stories, one at a time: the story's picture, the author, the position, a reply and a share
 * button, and on the user's own stories their views. Running past either end is told to the callback.
 */
open class StoryView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        protected val storyViewCallback: StoryViewCallback?,
        val storiesContainer: StoriesContainer,
        startIndex: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    interface StoryViewCallback {
        /** The stories ran past the last (forward) or before the first. */
        fun onStoriesEnd(view: StoryView, forward: Boolean)

        fun onShare(story: StoryEntry)

        fun onReply(story: StoryEntry)
    }

    var storyIndex = startIndex
        private set

    private val image = VKImageView(context)
    val authorView = TextView(context)
    val positionView = TextView(context)
    val shareButton = TextView(context)
    val replyButton = TextView(context)
    val viewersView = StoryRepliesAndViewersView(context)

    /** The height of the controls at the bottom, whose touches are theirs. */
    val controlsHeight = Screen.dp(56)

    init {
        setBackgroundColor(Color.BLACK)
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val top = LinearLayout(context)
        authorView.setTextColor(Color.WHITE)
        positionView.setTextColor(Color.WHITE)
        positionView.setPadding(Screen.dp(8), 0, 0, 0)
        top.addView(authorView)
        top.addView(positionView)
        addView(top, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP).apply {
            setMargins(Screen.dp(12), Screen.dp(12), 0, 0)
        })
        controlButton(shareButton, R.string.story_share, Gravity.END) { storyViewCallback?.onShare(it) }
        replyButton.id = R.id.story_reply_button
        controlButton(replyButton, R.string.story_reply, Gravity.START) { storyViewCallback?.onReply(it) }
        addView(viewersView, LayoutParams(LayoutParams.WRAP_CONTENT, controlsHeight, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        viewersView.gravity = Gravity.CENTER
    }

    /** A button of the controls at the bottom, acting on the story shown. */
    private fun controlButton(button: TextView, text: Int, side: Int, action: (StoryEntry) -> Unit) {
        button.setText(text)
        button.setTextColor(Color.WHITE)
        button.setBackgroundColor(Color.DKGRAY)
        button.gravity = Gravity.CENTER
        button.setOnClickListener { action(storiesContainer.stories[storyIndex]) }
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, controlsHeight, Gravity.BOTTOM or side).apply {
            setMargins(Screen.dp(12), 0, Screen.dp(12), 0)
        })
    }

    /** Whether a touch at (x, y) falls on the story's own controls, which keep their touches. */
    open fun isOnControls(x: Float, y: Float) = y > height - controlsHeight

    /** Shows the story at storyIndex. */
    fun startStory() {
        val story = storiesContainer.stories[storyIndex]
        authorView.text = storiesContainer.ownerName
        positionView.text = "${storyIndex + 1}/${storiesContainer.stories.size}"
        image.load(story.photoUrl)
        viewersView.bind(story)
        onStoryShown(story)
    }

    protected open fun onStoryShown(story: StoryEntry) {
    }

    fun next() {
        if (storyIndex + 1 < storiesContainer.stories.size) {
            storyIndex++
            startStory()
        } else {
            storyViewCallback?.onStoriesEnd(this, true)
        }
    }

    fun previous() {
        if (storyIndex > 0) {
            storyIndex--
            startStory()
        } else {
            storyViewCallback?.onStoriesEnd(this, false)
        }
    }
}
