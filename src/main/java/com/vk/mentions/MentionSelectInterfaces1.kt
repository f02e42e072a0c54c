package com.vk.mentions

/** The list of profiles to mention under the composer's text. */
interface MentionSelectInterfaces1 {
    fun setSuggestions(suggestions: List<MentionModels2>)
    fun search(query: String)
    fun showProfile(profile: MentionModels2)
    fun isHidden(): Boolean
    fun hide()
}
