/*
 * Pairs the incoming contact map with the stored users that its contacts link to, as an RxJava
 * mapping step, so later steps receive contacts and their users together.
 */
package com.vk.im.engine.commands.etc

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.collectionFromCollection
import io.reactivex.functions.Function

internal class ContactUsersMapper(private val env: ImEnvironment) :
        Function<EntityIntMap<Contact>, Pair<EntityIntMap<Contact>, EntityIntMap<User>>> {

    override fun apply(map: EntityIntMap<Contact>): Pair<EntityIntMap<Contact>, EntityIntMap<User>> {
        val contacts = map.cached

        val dstUidsList = ArrayList<Int>()
        for (i in 0 until contacts.size()) {
            val userId = contacts.valueAt(i).userId
            // Contacts without a user id are skipped, so a map with no linked contacts makes an
            // empty id collection for the storage lookup.
            if (userId != null) {
                dstUidsList.add(userId)
            }
        }
        val dstUids = dstUidsList.collectionFromCollection()

        return Pair(map, EntityIntMap(env.storageManager.users.getUsers(dstUids)))
    }
}
