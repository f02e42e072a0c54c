/*
 * Shows ChatMakeLinkComponent for the DialogExt passed in the arguments, with its view inflated
 * under the theme id given there. The screen closes when the component calls back. The component
 * is created per view, then destroyed and cleared in onDestroyView.
 */
package com.dalsaza.lite.fragments.messages.chat_invite.link

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.im.ImEngineHolder
import com.vk.core.fragments.BaseFragment
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.ui.components.chat_invite.make_link.ChatMakeLinkComponent
import com.vk.navigation.NavigatorKeys

/** A chat's invite link (ChatMakeLinkFragmentNavigator), in the messages' theme; back closes it. */
class ChatMakeLinkFragment : BaseFragment() {
    private var component: ChatMakeLinkComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments ?: Bundle()
        // Bundle.getInt yields 0 when NavigatorKeys.THEME is absent.
        val themed = inflater.cloneInContext(ContextThemeWrapper(requireContext(), args.getInt(NavigatorKeys.THEME)))
        // The dialog is required: without NavigatorKeys.DIALOG in the arguments, the !! throws.
        val dialog = args.getParcelable<DialogExt>(NavigatorKeys.DIALOG)!!
        val component = ChatMakeLinkComponent(ImEngineHolder.get(), dialog) { finish() }.also { this.component = it }
        // With no container, a new FrameLayout is passed as the parent for inflation.
        return component.createView(themed, container ?: android.widget.FrameLayout(requireContext()), null, savedInstanceState)
    }

    override fun onDestroyView() {
        component?.destroy()
        component = null
        super.onDestroyView()
    }
}
