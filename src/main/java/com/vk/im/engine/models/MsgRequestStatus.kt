package com.vk.im.engine.models

/**
 * The state of a message request (a dialog that someone who is not a friend began); value is its
 * stored code.
 */
enum class MsgRequestStatus(val value: Int) {
    NONE(0),
    PENDING(1),
    ACCEPTED(2),
    REJECTED(3);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): MsgRequestStatus = values().firstOrNull { it.value == value } ?: NONE
    }
}
