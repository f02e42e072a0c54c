package com.vk.profile.tracker

import com.dalsaza.lite.data.Analytics

/** The profile screens' statistics events. */
object ProfileTracker {
    fun trackAction(action: String, profileId: Int, source: String) {
        Analytics.track("profile_action").addParam("action", action).addParam("profile_id", profileId).addParam("source", source).send()
    }

    /** The community's addresses map was opened. */
    fun trackCommunityAddresses(gid: Int) {
        Analytics.track("community_addresses").addParam("group_id", gid).send()
    }
}
