/*
 * Couples a dialog with its invite link as a value type; both default to a new Dialog and an empty
 * link, and both take part in equals, hashCode and toString.
 */
package com.vk.im.engine.models.chats

import com.vk.im.engine.models.dialogs.Dialog

class ChatInviteLink(val dialog: Dialog = Dialog(),
                     val link: String = "") {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ChatInviteLink &&
                dialog == other.dialog &&
                link == other.link
    }

    override fun hashCode(): Int {
        var result = dialog.hashCode()
        result = 31 * result + link.hashCode()
        return result
    }

    override fun toString(): String {
        return "ChatInviteLink(dialog=$dialog, link=$link)"
    }
}
