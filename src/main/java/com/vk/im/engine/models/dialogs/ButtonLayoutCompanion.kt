/*
 * Maps a numeric id back to its ConversationBar.ButtonLayout constant.
 */
package com.vk.im.engine.models.dialogs

class ButtonLayoutCompanion private constructor() {

    /**
     * Scans values() in declaration order and returns the first match. An unknown id throws
     * IllegalArgumentException.
     */
    fun fromId(id: Int): ConversationBar.ButtonLayout {
        return ConversationBar.ButtonLayout.values().firstOrNull { it.id == id }
                ?: throw IllegalArgumentException("Unknown id=$id")
    }

}
