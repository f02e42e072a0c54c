package com.vk.im.engine.internal.match

import com.vk.im.engine.utils.collection.IntArrayList

/**
 * Создаёт коллекцию, в которой хранятся vkIds сообщений, которых нужно догрузить
 */
private object MsgMatcherVkIdsToRequest : Function0<IntArrayList> {

    /**
     * Every call returns a new list with initial capacity 10, so callers never share one.
     */
    override fun invoke(): IntArrayList {
        return createVkIdsList()
    }

    @Suppress("NOTHING_TO_INLINE")
    inline fun createVkIdsList(): IntArrayList {
        return IntArrayList(10)
    }

}
