package com.vk.im.ui.components.dialogs_list.formatters

import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.WithUserContent
import com.vk.im.ui.components.dialogs_list.formatters.MsgBodyUserFormatter.addDraftPrefix
import com.vk.im.ui.components.dialogs_list.formatters.MsgBodyUserFormatter.addSenderPrefix
import com.vk.im.ui.components.dialogs_list.formatters.MsgBodyUserFormatter.highlightTokens

/** The texts of the dialogs list's rows and of the message search's rows. */
interface Formatter {

    /** A row's text: the dialog's draft after its label, else the latest message after its sender. */
    fun formatBody(dialog: Dialog, msg: Msg?, profiles: ProfilesSimpleInfo): CharSequence

    /** A found message's text after its sender, the first search token in the sender's name marked. */
    fun formatFound(msg: MsgFromUser, foundMsg: WithUserContent, profiles: ProfilesSimpleInfo, tokens: List<String>): CharSequence

    class Default : Formatter {
        override fun formatBody(dialog: Dialog, msg: Msg?, profiles: ProfilesSimpleInfo): CharSequence {
            val draft = dialog.draft
            if (draft != null && draft.body.isNotEmpty()) {
                return MsgSearchFormatterBuilder().append(draft.body).addDraftPrefix()
            }
            if (msg !is MsgFromUser) return ""
            return MsgSearchFormatterBuilder().append(msg.body).addSenderPrefix(msg, dialog, profiles)
        }

        override fun formatFound(msg: MsgFromUser, foundMsg: WithUserContent, profiles: ProfilesSimpleInfo, tokens: List<String>): CharSequence =
            MsgSearchFormatterBuilder().append(foundMsg.text).highlightTokens(msg, profiles, foundMsg, tokens)
    }
}
