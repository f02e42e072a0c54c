/*
 * Hosts one TabsHistoryAttachesComponent for the dialog id passed in the screen's arguments.
 * onCreateView builds the component and returns its view, and onDestroyView destroys it. The
 * companion's navigator puts the id under KEY_DIALOG_ID, the same key onCreateView reads, and the
 * fragment itself serves as the component's VcCallback.
 */
package com.dalsaza.lite.fragments.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalsaza.lite.im.ImEngineHolder
import com.dalsaza.lite.im.bridge.VkImBridge
import com.dalsaza.lite.im.bridge.VkImageViewer
import com.vk.core.fragments.BaseFragment
import com.vk.im.ui.components.attaches_history.tabs.TabsHistoryAttachesComponent
import com.vk.im.ui.components.attaches_history.tabs.VcCallback
import com.vk.navigation.Navigator

/** A dialog's attachments in five tabs (photos, videos, audio, documents, links), each paged through messages.getHistoryAttachments. */
class ChatAttachmentHistoryFragment : BaseFragment(), VcCallback {
    private var component: TabsHistoryAttachesComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Missing arguments give dialog id 0, which goes to the component as is.
        val dialogId = arguments?.getInt(KEY_DIALOG_ID) ?: 0
        val component = TabsHistoryAttachesComponent(requireContext(), this, VkImBridge, ImEngineHolder.get(), VkImageViewer, dialogId)
        this.component = component
        // createView always gets a non-null parent: a new FrameLayout when no container was
        // passed.
        return component.createView(inflater, container ?: FrameLayout(requireContext()), null, savedInstanceState)
    }

    override fun onDestroyView() {
        component?.destroy()
        // Cleared so the destroyed component is not held until the next onCreateView.
        component = null
        super.onDestroyView()
    }

    override fun onBackPressed() = finish()

    companion object {
        const val KEY_DIALOG_ID = "dialog_id"

        fun navigator(dialogId: Int) = Navigator(ChatAttachmentHistoryFragment::class.java, Bundle().apply { putInt(KEY_DIALOG_ID, dialogId) })
    }
}
