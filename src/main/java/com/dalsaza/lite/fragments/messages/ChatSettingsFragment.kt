/*
 * Shows a chat's settings inside the vkim_screen layout: the toolbar gets a fixed title, and a
 * ChatSettingsComponent's view is added to the content container. The component is built from the
 * DialogExt passed under NavigatorKeys.DIALOG, and it lives from onCreateView to onDestroyView.
 * The fragment is the component's callback and sends both clicks on to VkDialogsBridge.
 */
package com.dalsaza.lite.fragments.messages

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.im.ImEngineHolder
import com.dalsaza.lite.im.bridge.VkDialogsBridge
import com.vk.core.fragments.BaseFragment
import com.vk.im.engine.models.dialogs.DialogExt
import com.vk.im.ui.components.chat_settings.ChatSettingsComponent
import com.vk.im.ui.components.chat_settings.ChatSettingsVc
import com.vk.navigation.NavigatorKeys

/** A chat's settings: its title and members; its buttons open the chat's attachments and its invite link. */
class ChatSettingsFragment : BaseFragment(), ChatSettingsVc.Callback {
    private var component: ChatSettingsComponent? = null
    /**
     * Read from the arguments on every access; either !! throws if the screen was opened without a
     * DialogExt under NavigatorKeys.DIALOG.
     */
    private val dialog: DialogExt
        get() = arguments!!.getParcelable(NavigatorKeys.DIALOG)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.vkim_screen, container, false)
        view.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.vkim_dialog_option_settings)
        val content = view.findViewById<ViewGroup>(R.id.vkim_container)
        // The component gets only the dialog id, while onInviteLinkClick passes the whole
        // DialogExt to the bridge.
        component = ChatSettingsComponent(ImEngineHolder.get(), dialog.id, this).apply {
            content.addView(createView(inflater, content, null, savedInstanceState))
        }
        return view
    }

    override fun onDestroyView() {
        component?.destroy()
        component = null
        super.onDestroyView()
    }

    override fun onAttachesClick() = VkDialogsBridge.openById(requireContext(), dialog.id)

    override fun onInviteLinkClick() = VkDialogsBridge.openMakeLink(requireContext(), dialog)
}
