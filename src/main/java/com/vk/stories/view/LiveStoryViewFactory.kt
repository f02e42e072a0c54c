/*
 * Builds a LiveStoryView in one of two modes and starts it before returning it. The first overload
 * turns fragment play on and passes no callback, window or container. The second passes the
 * caller's callback, window, container and index with fragment play off. The overloads also differ
 * in the start call they make on the new view.
 */
package com.vk.stories.view

import android.content.Context
import android.view.ViewGroup
import android.view.Window
import com.vk.dto.stories.model.StoriesContainer

/**
 * Фабрика для проигрывания истории в режиме live
 */
object LiveStoryViewFactory {
    /**
     * Fragment-play overload; the literal -0 is the Int 0, so index 0 is passed.
     */
    fun create(context: Context, storiesContainer: StoriesContainer): LiveStoryView {
        return LiveStoryView(
                context = context,
                attrs = null,
                defStyleAttr = 0,
                isFragmentPlay = true,
                storyViewCallback = null,
                storiesContainer = storiesContainer,
                actualWindow = null,
                storyViewContainer = null,
                storyIndex = -0
        ).apply {
            // This overload calls start(), whereas the other calls startStory().
            start()
        }
    }

    /**
     * Callback, window and container may be null and are passed through unchanged.
     */
    fun create(
            context: Context,
            storyViewCallback: StoryView.StoryViewCallback?,
            storiesContainer: StoriesContainer,
            actualWindow: Window?,
            storyViewContainer: ViewGroup?,
            storyIndex: Int
    ): LiveStoryView {
        return LiveStoryView(
                context = context,
                attrs = null,
                defStyleAttr = 0,
                isFragmentPlay = false,
                storyViewCallback = storyViewCallback,
                storiesContainer = storiesContainer,
                actualWindow = actualWindow,
                storyViewContainer = storyViewContainer,
                storyIndex = storyIndex
        ).apply {
            startStory()
        }
    }
}
