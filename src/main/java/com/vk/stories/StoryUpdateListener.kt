/*
 * Passes each story update notification to the static onStoryUpdate handler for the held view,
 * ignoring mode and id.
 */
package com.vk.stories

import com.vk.attachpicker.events.NotificationListener

internal class StoryUpdateListener(private val view: StoryRepliesAndViewersView) : NotificationListener<StoriesController.StoryUpdate> {
    override fun onNotification(mode: Int, id: Int, update: StoriesController.StoryUpdate) {
        StoryRepliesAndViewersView.onStoryUpdate(view, update)
    }
}
