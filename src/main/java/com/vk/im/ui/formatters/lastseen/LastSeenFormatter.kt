package com.vk.im.ui.formatters.lastseen

import android.content.Context
import com.vk.im.engine.models.users.User
import com.vk.im.engine.models.users.UserSex
import com.vk.im.ui.R

/** A user's line under a chat's title: "online", the last-seen line (a woman's in its own words), or none. */
class LastSeenFormatter(private val context: Context) {
    private val femaleStrategy by lazy(FemaleStrategyProvider(context))
    private val strategy by lazy { LastSeenStrategy(context, R.string.vkim_last_seen) }
    private val sb by lazy(StringBuilderProvider)

    fun format(user: User, now: Long = System.currentTimeMillis()): String {
        if (user.isOnline()) return context.getString(R.string.vkim_online)
        if (user.lastSeen <= 0) return ""
        sb.setLength(0)
        return (if (user.sex == UserSex.FEMALE) femaleStrategy else strategy).format(user.lastSeen, now, sb).toString()
    }
}
