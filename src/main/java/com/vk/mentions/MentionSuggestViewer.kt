package com.vk.mentions

/** Shows the profiles that may be mentioned for the "@query" being typed, and puts them away. */
interface MentionSuggestViewer {
    fun showMentions(query: String)

    fun closeMentions()
}
