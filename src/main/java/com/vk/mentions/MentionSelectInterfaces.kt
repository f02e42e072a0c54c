package com.vk.mentions

/** Hears the profile picked in the mention list. */
interface MentionSelectInterfaces {
    fun onMentionSelected(profile: MentionProfile)
}
