package com.vk.im.engine.internal.longpoll

/**
 * Полезная инфа, которая приходит из ответа Longpoll-а.
 *
 * @param ts timestamp
 * @param pts persistent timestamp
 * @param server Сервер для longpoll поллинга.
 * @param key Ключ для longpoll поллинга.
 */
class LongPollInfo @JvmOverloads constructor(
    val ts: Long,
    val pts: Long,
    val server: String = "",
    val key: String = ""
) {
    /**
     * Whitespace-only server or key also fails this check; ts and pts play no part in validity.
     */
    val isValid: Boolean
            get() = server.isNotBlank() && key.isNotBlank()

    /**
     * Compares all four fields; hashCode combines the same four, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LongPollInfo) return false
        return ts == other.ts &&
                pts == other.pts &&
                server == other.server &&
                key == other.key
    }

    override fun hashCode(): Int {
        var result = ts.hashCode()
        result = 31 * result + pts.hashCode()
        result = 31 * result + server.hashCode()
        result = 31 * result + key.hashCode()
        return result
    }

    override fun toString(): String {
        return "LongPollInfo(ts=$ts, pts=$pts, server=$server, key=$key)"
    }
}
