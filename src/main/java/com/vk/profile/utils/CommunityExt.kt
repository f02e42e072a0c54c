package com.vk.profile.utils

import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.vk.core.util.TimeUtils

object CommunityExt {
    fun isEvent(profile: ExtendedCommunityProfile) = profile.type == "event"

    /** Banned for ever (end 0) or until a time still to come. */
    fun isBanned(profile: ExtendedCommunityProfile) = profile.banEndDate == 0 || profile.banEndDate > TimeUtils.currentTimeSec()

    /** Invited and not yet a member. */
    fun hasInvitation(profile: ExtendedCommunityProfile) = profile.invitedBy != 0 && !profile.isMember
}

object ProfileExt {
    /** A closed or private community that the account is not in and does not manage shows little. */
    fun isRestricted(profile: ExtendedCommunityProfile) = profile.isClosed != 0 && !profile.isMember && !profile.isAdmin
}
