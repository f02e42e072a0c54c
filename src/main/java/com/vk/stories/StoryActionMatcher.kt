/*
 * Predicate that is true when an ads stat entry's action equals the wrapped story view action.
 */
package com.vk.stories

import com.vk.dto.stories.model.StoryAdsStatAction
import com.vk.dto.stories.model.StoryViewAction

/**
   Статистика
 */

internal class StoryActionMatcher(private val action: StoryViewAction) : (StoryAdsStatAction)->Boolean {
    override operator fun invoke(statAction: StoryAdsStatAction) : Boolean = action == statAction.getAction()
}
