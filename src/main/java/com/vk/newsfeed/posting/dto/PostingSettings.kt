package com.vk.newsfeed.posting.dto

import com.vk.mentions.MentionProfile
import com.vk.sharing.target.Target

/**
 * What the composer needs from the server before posting: the communities' walls the user can post
 * to, the profiles offered for mentions and the longest poll question.
 */
class PostingSettings(
        private val targets: List<Target>,
        private val mentionSuggestions: List<MentionProfile>,
        private val pollMaxTitleLength: Int,
        private val posterSettings: PosterSettings? = null
) {
    fun getTargets(): List<Target> = targets

    fun getMentionSuggestions(): List<MentionProfile> = mentionSuggestions

    fun getPollMaxTitleLength(): Int = pollMaxTitleLength

    /** The poster backgrounds, when asked for with the settings. */
    fun getPosterSettings(): PosterSettings? = posterSettings

    companion object {
        @JvmStatic
        fun empty(): PostingSettings = PostingSettings(emptyList(), emptyList(), 0)
    }
}
