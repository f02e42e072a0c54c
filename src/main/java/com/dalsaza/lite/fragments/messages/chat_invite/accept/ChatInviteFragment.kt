package com.dalsaza.lite.fragments.messages.chat_invite.accept

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.im.ImEngineHolder
import com.dalsaza.lite.im.bridge.VkDialogsBridge
import com.vk.core.fragments.BaseFragment
import com.vk.im.engine.models.EntityWithId
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.ui.components.chat_invite.accept.ChatInviteComponent
import com.vk.navigation.Navigator

/** A chat's invite link, opened from a message: the chat's title and members count, and "Join", which opens the joined chat. */
class ChatInviteFragment : BaseFragment() {

    class ChatInviteNavigator(link: String) : Navigator(ChatInviteFragment::class.java) {
        init {
            args.putString(KEY_LINK, link)
        }
    }

    private var component: ChatInviteComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val link = arguments?.getString(KEY_LINK).orEmpty()
        val component = ChatInviteComponent(ImEngineHolder.get(), link) { dialogId ->
            val context = requireContext()
            finish()
            VkDialogsBridge.open(context, DialogExt(EntityWithId(dialogId, null, false), ProfilesInfo()))
        }.also { this.component = it }
        return component.createView(inflater, container ?: android.widget.FrameLayout(requireContext()), null, savedInstanceState)
    }

    override fun onDestroyView() {
        component?.destroy()
        component = null
        super.onDestroyView()
    }

    companion object {
        private const val KEY_LINK = "link"

        /** Whether a link is a chat's invite link: one whose path is /join/ and the invite's code. */
        @JvmStatic
        fun isInviteLink(link: String): Boolean = Regex("^(https?://)?[^/\\s]+/join/[^/?#\\s]+$").matches(link)
    }
}
