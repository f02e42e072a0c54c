package com.vk.sharing.target

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group

/** A wall a post can go to: a community's (a group id, positive) or a user's. */
class Target(val id: Int, val name: String?, val photo: String?, private val user: Boolean, private val admin: Boolean) {
    constructor(group: Group, admin: Boolean = false) : this(group.id, group.name, group.photo, false, admin)

    constructor(user: UserProfile) : this(user.uid, user.fullName, user.photo, true, false)

    fun isUser(): Boolean = user

    fun isAdmin(): Boolean = admin

    /** Marked in the composer's author list. */
    var selected = false

    /** The same wall: the same id of the same kind. */
    override fun equals(other: Any?) = other is Target && other.id == id && other.user == user

    override fun hashCode() = if (user) id else -id
}
