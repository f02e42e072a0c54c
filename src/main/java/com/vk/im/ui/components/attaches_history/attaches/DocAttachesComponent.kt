/*
 * The documents tab of the attachment history, supplying the base component with its state key,
 * model and view controller. openDoc routes a tapped document in a fixed order: GIFs go to the
 * image viewer as a document, docs with an image MIME type and a preview go to the image viewer as
 * a one-item gallery, and everything else goes to the ImBridge.
 */
package com.vk.im.ui.components.attaches_history.attaches

import android.content.Context
import android.view.View
import com.vk.bridges.ImageViewer
import com.vk.core.util.toActivity
import com.vk.im.engine.ImEngine
import com.vk.im.engine.models.attaches.AttachDoc
import com.vk.im.engine.models.attaches.MediaType
import com.vk.im.engine.utils.ImAttachUtils
import com.vk.im.ui.a.ImBridge
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachesModel
import com.vk.im.ui.components.attaches_history.attaches.vc.DocHistoryAttachesVC
import com.vk.im.ui.components.attaches_history.attaches.vc.HistoryAttachesVC

class DocAttachesComponent(
    imEngine: ImEngine,
    private val activity: Context,
    private val imageViewer: ImageViewer,
    private val actions: ImBridge,
    mediaType: MediaType,
    peerId: Int
) :
    HistoryAttachesComponent(imEngine, mediaType, peerId) {

    override val stateKey = "key_doc_attach_state"

    override val model = SimpleAttachesModel()

    /**
     * Assigned in createVc, so it must not be read before the base component has created the view
     * controller.
     */
    private lateinit var vc: DocHistoryAttachesVC

    override fun createVc(): HistoryAttachesVC {
        vc = DocHistoryAttachesVC(activity, this, peerId)
        return vc
    }

    fun openDoc(doc: AttachDoc, position: Int, extractor: (View) -> View) {
        // The GIF check runs first, so a GIF whose MIME type contains "image" still goes through
        // showDoc and not showImages.
        if (doc.isGif()) {
            imageViewer.showDoc(doc, activity.toActivity(), DocAttachesImageViewerListener(this, position, extractor))
            return
        }

        if (isImageDoc(doc)) {
            imageViewer.showImages(0, listOf(doc), activity.toActivity(), DocAttachesImageViewerListener(this, position, extractor))
            return
        }

        // If the context does not resolve to an activity, nothing is opened.
        activity.toActivity()?.let { actions.openDoc(it, doc) }
    }

    private fun isImageDoc(attachDoc: AttachDoc): Boolean {
        return hasImageName(attachDoc) && attachDoc.hasPreview()
    }

    private fun hasImageName(attachDoc: AttachDoc): Boolean {
        // This is a substring test, so both "image/png" and "image/jpeg" pass.
        return ImAttachUtils.getMimeType(attachDoc).contains("image")
    }
}
