package com.vk.im.ui.a

import android.os.Bundle
import com.vk.im.engine.models.messages.Msg
import com.vk.im.ui.fragments.ChatFragmentBuilder
import java.util.ArrayList

/** What every [DialogsBridge] shares: the arguments of a forward and the request code of a dialog choice. */
object DialogsBridgeCompanion {
    /** The request code under which a chosen dialog comes back. */
    const val REQUEST_CODE = 42

    fun requestCode(): Int = REQUEST_CODE

    /** The arguments that carry the given messages to the screen they are forwarded from. */
    fun buildArgs(msgs: Collection<Msg>): Bundle = Bundle().apply {
        putParcelableArrayList(ChatFragmentBuilder.KEY_FWD_MSGS, ArrayList(msgs))
    }

    fun chatFragmentBuilder(): ChatFragmentBuilder = ChatFragmentBuilder()
}
