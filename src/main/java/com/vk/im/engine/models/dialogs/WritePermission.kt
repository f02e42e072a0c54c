package com.vk.im.engine.models.dialogs

/** Whether the peer of a dialog lets the account write to it; id is the stored code. */
enum class WritePermission(val id: Int) {
    ENABLED(0),
    DISABLED(1);

    fun canWrite(): Boolean = this == ENABLED

    companion object {
        @JvmStatic
        fun fromId(id: Int): WritePermission = values().firstOrNull { it.id == id } ?: ENABLED
    }
}
