/*
 * Shows the view count for one story and listens for STORY_UPDATED only while the view is attached
 * to a window. onStoryUpdate rebinds the view when the update matches the kept story.
 */
package com.vk.stories

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.vk.attachpicker.events.NotificationCenter
import com.vk.dto.stories.model.StoryEntry
import com.dalsaza.lite.R
import com.dalsaza.lite.auth.VKAccountManager

/** The views of one of the user's own stories, kept up to date by the stories' reloads; hidden on others' stories. */
class StoryRepliesAndViewersView(context: Context) : TextView(context) {
    private var story: StoryEntry? = null
    /**
     * Registered on attach and removed on detach, so a detached view gets no updates.
     */
    private val listener = StoryUpdateListener(this)

    init {
        setTextColor(Color.WHITE)
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = NotificationCenter.getInstance().addListener(StoriesController.STORY_UPDATED, listener)

            override fun onViewDetachedFromWindow(v: View) = NotificationCenter.getInstance().removeListener(listener)
        })
    }

    fun bind(story: StoryEntry) {
        val own = story.ownerId == VKAccountManager.getCurrent().uid
        // A story from another author is not kept, so onStoryUpdate returns early for it.
        this.story = if (own) story else null
        visibility = if (own) VISIBLE else GONE
        // The count is passed twice: once to choose the plural form and once as the format
        // argument. For example, 1 picks the singular form and fills in "1".
        text = resources.getQuantityString(R.plurals.story_views, story.views, story.views)
    }

    companion object {
        /** An update of the story shown takes its place. */
        @JvmStatic
        fun onStoryUpdate(view: StoryRepliesAndViewersView, update: StoriesController.StoryUpdate) {
            val shown = view.story ?: return
            // The id and the owner are compared together, so a story is matched only as the same
            // author's story with the same id.
            if (shown.id == update.story.id && shown.ownerId == update.story.ownerId) {
                view.bind(update.story)
            }
        }
    }
}
