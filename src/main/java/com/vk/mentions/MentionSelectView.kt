package com.vk.mentions

/** The list of profiles to mention under the composer's text. */
interface MentionSelectView {
    fun setSuggestions(suggestions: List<MentionProfile>)
    fun search(query: String)
    fun showProfile(profile: MentionProfile)
    fun isHidden(): Boolean
    fun hide()
}
