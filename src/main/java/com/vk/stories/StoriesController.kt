package com.vk.stories

import com.vk.attachpicker.events.NotificationCenter
import com.vk.dto.stories.model.StoryEntry
import com.vk.stories.a.StoryGroups
import com.dalsaza.lite.auth.VKAccountManager

/**
 * A reload of the feed's stories, told to the stories blocks (CONTAINERS_UPDATED with the authors'
 * containers) and to the views of the user's own stories (STORY_UPDATED, a StoryUpdate for each).
 */
object StoriesController {
    const val CONTAINERS_UPDATED = 1310
    const val STORY_UPDATED = 1311

    /** One of the user's own stories as the reload brought it. */
    class StoryUpdate(val story: StoryEntry)

    @JvmStatic
    fun reloadStories() {
        StoryGroups.INSTANCE.reload().subscribe({ containers ->
            val center = NotificationCenter.getInstance()
            center.fireEvent(CONTAINERS_UPDATED, ArrayList(containers))
            val uid = VKAccountManager.getCurrent().uid
            containers.filter { it.ownerId == uid }.flatMap { it.stories }.forEach { center.fireEvent(STORY_UPDATED, StoryUpdate(it)) }
        }, { })
    }
}
