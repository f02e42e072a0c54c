/*
 * Supplies the link tab of the attachment history with a simple list model and a link view
 * controller, and handles the two actions on a link: opening it through the bridge, or copying its
 * URL to the clipboard.
 */
package com.vk.im.ui.components.attaches_history.attaches

import android.content.Context
import com.vk.core.util.toast
import com.vk.im.engine.ImEngine
import com.vk.im.engine.models.attaches.AttachLink
import com.vk.im.engine.models.attaches.MediaType
import com.vk.im.ui.R
import com.vk.im.ui.a.ImBridge
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachesModel
import com.vk.im.ui.components.attaches_history.attaches.vc.HistoryAttachesVC
import com.vk.im.ui.components.attaches_history.attaches.vc.LinkHistoryAttachesVC
import com.vk.im.ui.utils.ClipboardUtils

class LinkAttachesComponent(engine: ImEngine, private val context: Context,
        private val actions: ImBridge, mediaType: MediaType, peerId: Int) :
        HistoryAttachesComponent(engine, mediaType, peerId) {
    override val stateKey = "key_link_attach_state"
    override val model = SimpleAttachesModel()

    fun openLink(link: AttachLink) = actions.openAttach(context, link)

    /**
     * Copies the URL string rather than the title, then shows a toast to confirm the copy.
     */
    fun copyLink(link: AttachLink) {
        ClipboardUtils.copy(context, link.url)
        context.toast(R.string.vkim_link_copied)
    }

    override fun createVc(): HistoryAttachesVC = LinkHistoryAttachesVC(context, this, peerId)
}
