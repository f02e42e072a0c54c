/*
 * Passes suggestion model events on to the owning container. A rejected or removed model makes the
 * container update its state, and an added model is ignored.
 */
package com.vk.music.search.suggestions

import com.vk.music.model.MusicSearchSuggestionModel
import com.vk.music.model.MusicSearchSuggestionModel.SuggestionModelCallback

class SuggestionModelListener(private val owner: MusicSearchSuggestionsContainer) : SuggestionModelCallback {

    override fun onModelAdded(model: MusicSearchSuggestionModel) {}

    override fun onModelRejected(model: MusicSearchSuggestionModel, reason: String) = owner.updateState()

    override fun onModelRemoved(model: MusicSearchSuggestionModel) = owner.updateState()

}
