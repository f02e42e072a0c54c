package com.vk.im.engine.models.messages

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType

/**
 * Интерфейс определяет автора контента.
 *
 * Например, автор сообщения или автор новости.
 *
 */
interface WithFrom {

    val from: Member

    val fromType: MemberType
        get() = from.type

    val fromId: Int
        get() = from.id

    /**
     * These defaults are derived from from, so an implementation only has to supply the
     * member itself.
     */
    fun getFromMemberType(): MemberType {
        return from.type
    }

    fun isFromMember(member: Member): Boolean {
        return from.sameAs(member)
    }

    fun hasFromMember(type: MemberType, i: Int): Boolean {
        return from.matches(type, i)
    }

    fun getFromIdOf(): Int {
        return from.id
    }
}
