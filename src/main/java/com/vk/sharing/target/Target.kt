package com.vk.sharing.target

import com.dalsaza.lite.api.models.Group

/** A wall a post can go to: a community's (a group id, positive) or a user's. */
class Target(val id: Int, val name: String?, val photo: String?, private val user: Boolean, private val admin: Boolean) {
    constructor(group: Group, admin: Boolean) : this(group.id, group.name, group.photo, false, admin)

    fun isUser(): Boolean = user

    fun isAdmin(): Boolean = admin
}
