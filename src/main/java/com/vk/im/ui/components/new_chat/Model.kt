package com.vk.im.ui.components.new_chat

import com.vk.im.engine.models.users.User

class Model(
        val userIds: MutableList<Int>,
        admin: User = User(),
        val users: MutableList<User> = ArrayList(),
        var title: CharSequence = ""
) {
    var admin: User = admin
        private set

    /**
     * Replaces the users with the loaded ones; userIds and title stay unchanged.
     */
    fun updateFrom(other: Model) {
        users.clear()
        users.addAll(other.users)
        admin = other.admin
    }
}
