package com.vk.im.engine.internal

import com.vk.im.engine.models.typing.MsgComposing

/** Who is typing in which dialog, as the long poll tells; each mark lasts [LIFETIME_MS]. */
class ComposingStore {
    private val byDialog = HashMap<Int, MutableMap<Int, MsgComposing>>()

    @Synchronized
    fun put(composing: MsgComposing) {
        byDialog.getOrPut(composing.dialogId) { LinkedHashMap() }[composing.member.id] = composing
    }

    /** The marks newer than [LIFETIME_MS] before [now], by dialog id. */
    @Synchronized
    fun getAll(now: Long): Map<Int, List<MsgComposing>> =
        byDialog.mapValues { (_, marks) -> marks.values.filter { now - it.time < LIFETIME_MS } }.filterValues { it.isNotEmpty() }

    companion object {
        const val LIFETIME_MS = 10_000L
    }
}
