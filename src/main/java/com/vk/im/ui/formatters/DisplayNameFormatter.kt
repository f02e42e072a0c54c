package com.vk.im.ui.formatters

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.ProfilesInfo

/** A member's name as the messages screens show it: the profile's name, or "…" while it is not loaded. */
class DisplayNameFormatter {

    fun format(member: Member?, info: ProfilesInfo): String = format(info.findProfile(member))

    fun format(profile: Profile?): String = profile?.name?.takeIf { it.isNotBlank() } ?: formatUnknown()

    fun formatUnknown(): String = UNKNOWN

    private companion object {
        const val UNKNOWN = "\u2026"
    }
}
