package com.vk.stories

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.Window
import com.vk.dto.stories.model.StoriesContainer
import com.vk.dto.stories.model.StoryEntry
import com.vk.stories.b.StorySendMessageDialog
import com.vk.stories.view.LiveStoryViewFactory
import com.vk.stories.view.StoryView

/**
 * The story viewer: the authors' stories one after another over the whole screen. A tap on the
 * right two thirds shows the next story, on the left third the previous one; past an author's last
 * story the next author follows, and past the last author the viewer closes.
 */
class StoryViewDialog(context: Context, private val containers: List<StoriesContainer>, private var position: Int)
    : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen), StoryView.StoryViewCallback {

    private val layout = TouchInterceptLayout(context, this)
    var storyView: StoryView? = null
        private set

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layout)
        showContainer(0)
    }

    private fun showContainer(storyIndex: Int) {
        layout.removeAllViews()
        val container = containers[position]
        val view = if (container.isLive()) {
            LiveStoryViewFactory.create(context, this, container, window, layout, storyIndex)
        } else {
            StoryView(context, null, 0, this, container, storyIndex).apply { startStory() }
        }
        storyView = view
        layout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onStoriesEnd(view: StoryView, forward: Boolean) {
        if (forward && position + 1 < containers.size) {
            position++
            showContainer(0)
        } else if (!forward && position > 0) {
            position--
            showContainer(containers[position].stories.size - 1)
        } else if (forward) {
            dismiss()
        }
    }

    override fun onShare(story: StoryEntry) {
        context.startActivity(Intent(context, ShareStoryActivity::class.java)
                .putExtra(ShareStoryActivity.KEY_ATTACHMENT, story.getAttachment()))
    }

    override fun onReply(story: StoryEntry) {
        StorySendMessageDialog(context, containers[position], story).show()
    }

    companion object {
        /** Taps above the controls move through the stories; the controls keep their own touches. */
        @JvmStatic
        fun handleTouchEvent(dialog: StoryViewDialog, event: MotionEvent): Boolean {
            val view = dialog.storyView ?: return false
            if (view.isOnControls(event.x, event.y)) {
                return false
            }
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                if (event.x > view.width / 3f) view.next() else view.previous()
            }
            return true
        }
    }
}
