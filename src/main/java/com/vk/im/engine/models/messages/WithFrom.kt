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

    fun getFromType(): MemberType

    fun getFromId(): Int

    fun getFrom(): Member

    /**
     * These defaults are derived from getFrom(), so an implementation only has to supply the
     * member itself.
     */
    fun getFromMemberType(): MemberType {
        return getFrom().type
    }

    fun isFromMember(member: Member): Boolean {
        return getFrom().sameAs(member)
    }

    fun hasFromMember(type: MemberType, i: Int): Boolean {
        return getFrom().matches(type, i)
    }

    fun getFromIdOf(): Int {
        return getFrom().id
    }
}
