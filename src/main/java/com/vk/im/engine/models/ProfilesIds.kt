/*
 * Sorts member ids into one collection per member type. add and addAll pick the target collection
 * through idsOf.
 */
package com.vk.im.engine.models

import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntCollection

/** Ids of members by type, such as the profiles that a load has to fetch. */
data class ProfilesIds(
        val userIds: IntCollection = IntArraySet(),
        val contactIds: IntCollection = IntArraySet(),
        val emailIds: IntCollection = IntArraySet(),
        val groupIds: IntCollection = IntArraySet()
) {
    fun add(member: Member) {
        idsOf(member.type)?.add(member.id)
    }

    fun addAll(type: MemberType, ids: IntCollection) {
        idsOf(type)?.addAll(ids)
    }

    /**
     * Any other type gives null, so add and addAll skip it; for example, an UNKNOWN member is not
     * recorded.
     */
    private fun idsOf(type: MemberType): IntCollection? = when (type) {
        MemberType.USER -> userIds
        MemberType.CONTACT -> contactIds
        MemberType.EMAIL -> emailIds
        MemberType.GROUP -> groupIds
        else -> null
    }
}
