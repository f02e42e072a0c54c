/*
 * The photo tab. Rows are SimpleAttachListItems, the VC gets this component, and the tapped cell's
 * position becomes an image viewer call over every loaded photo.
 */
package com.vk.im.ui.components.attaches_history.attaches

import android.content.Context
import com.vk.bridges.ImageViewer
import com.vk.core.util.toActivity
import com.vk.im.engine.ImEngine
import com.vk.im.engine.models.attaches.MediaType
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachesModel
import com.vk.im.ui.components.attaches_history.attaches.vc.HistoryAttachesVC
import com.vk.im.ui.components.attaches_history.attaches.vc.PhotoHistoryAttachesVC

/** The photos of a dialog's messages; a tap shows them in the image viewer from the tapped one. */
class PhotoAttachesComponent(
    imEngine: ImEngine,
    private val activity: Context,
    private val imageViewer: ImageViewer,
    mediaType: MediaType,
    peerId: Int
) : HistoryAttachesComponent(imEngine, mediaType, peerId) {
    override val stateKey = "key_photo_attach_state"

    override val model = SimpleAttachesModel()

    override fun createVc(): HistoryAttachesVC = PhotoHistoryAttachesVC(activity, this, peerId)

    /**
     * position is the tapped cell's adapter position, used as the start index into all loaded rows
     * in order. For example, tapping the third cell opens the viewer at 2, with every loaded photo
     * to swipe through.
     */
    fun onPhotoClick(position: Int) {
        val photos = model.currentState.list.map { it.historyAttach.attach }
        // toActivity turns the stored context into the Activity that showImages takes.
        imageViewer.showImages(position, photos, activity.toActivity(), null)
    }
}
