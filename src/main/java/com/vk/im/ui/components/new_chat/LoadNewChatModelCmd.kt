/*
 * Engine command that loads the users for a new chat. It adds the current member's id to the
 * selected ids and fetches all of them in one users-by-id request. It then splits the result into
 * the admin, which is the current member, and the other selected users. Equality and hash depend
 * only on the user id list.
 */
package com.vk.im.ui.components.new_chat

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.users.UsersGetByIdCmd
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.asIntCollection

class LoadNewChatModelCmd(
        private val userIds: List<Int>
) : BaseImEngineCmd<Model>() {

    override fun execute(env: ImEnvironment): Model {
        val myUserId = env.currentMember.id
        // Copies the list so adding the current member leaves userIds unchanged; for example, [5,
        // 7] with member 3 requests [5, 7, 3].
        val ids = ArrayList<Int>(userIds)
        ids.add(myUserId)
        return createModel(Source.ACTUAL, env, ids.asIntCollection(), myUserId)
    }

    private fun createModel(source: Source, env: ImEnvironment, ids: IntCollection, myUserId: Int): Model {
        val map = env.submitCommandDirect(this, UsersGetByIdCmd(ids, source))
        // the current user is the admin and is not one of the selected users
        val admin = map.cached[myUserId]
        map.cached.remove(myUserId)
        val selectedUsers = ArrayList<User>(userIds.size)
        for (id in userIds) {
            if (id == myUserId) {
                continue
            }

            // only for selected
            selectedUsers.add(map.cached[id] ?: User(id))
        }

        return Model(ArrayList(userIds), admin, selectedUsers)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LoadNewChatModelCmd

        return userIds == other.userIds
    }

    override fun hashCode(): Int {
        return userIds.hashCode()
    }

    override fun toString(): String {
        return "LoadNewChatModelCmd(userIds=$userIds)"
    }
}
