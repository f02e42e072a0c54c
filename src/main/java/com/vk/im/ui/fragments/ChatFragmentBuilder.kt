package com.vk.im.ui.fragments

import android.os.Bundle

/** The arguments of a chat screen: the dialog and what is forwarded into it. */
class ChatFragmentBuilder {
    private val args = Bundle()

    fun setDialogId(dialogId: Int): ChatFragmentBuilder = apply { args.putInt(KEY_DIALOG_ID, dialogId) }

    fun build(): Bundle = Bundle(args)

    companion object {
        const val KEY_DIALOG_ID = "dialog_id"
        const val KEY_FWD_MSGS = "fwd_msgs"
    }
}
