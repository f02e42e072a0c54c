package com.vk.im.engine.models

/**
 * The kind of a dialog's peer; typeAsInt is its stored code.
 */
enum class PeerType(val typeAsInt: Int) {
    UNKNOWN(0),
    USER(1),
    CHAT(2),
    GROUP(3),
    EMAIL(4),
    CONTACT(5);

    companion object {
        @JvmStatic
        fun fromTypeAsInt(typeAsInt: Int): PeerType =
            values().firstOrNull { it.typeAsInt == typeAsInt }
                ?: throw IllegalArgumentException("Unknown typeAsInt value: $typeAsInt")
    }
}
