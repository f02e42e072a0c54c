/*
 * The video tab. A row tap opens the video through actions. A tap on the menu button shows a menu
 * with a single "open" entry, and picking it opens the video the same way. The VC made by createVc
 * is kept because menus are shown through it.
 */
package com.vk.im.ui.components.attaches_history.attaches

import android.content.Context
import android.view.View
import com.vk.im.engine.ImEngine
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.engine.models.attaches.MediaType
import com.vk.im.ui.R
import com.vk.im.ui.a.ImBridge
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachesModel
import com.vk.im.ui.components.attaches_history.attaches.model.video.VideoAttachMenu
import com.vk.im.ui.components.attaches_history.attaches.vc.HistoryAttachesVC
import com.vk.im.ui.components.attaches_history.attaches.vc.VideoHistoryAttachesVC

/** The videos of a dialog's messages: a tap opens one through the bridge, its menu opens it too. */
class VideoAttachesComponent(
    imEngine: ImEngine,
    private val context: Context,
    private val actions: ImBridge,
    mediaType: MediaType,
    peerId: Int
) : HistoryAttachesComponent(imEngine, mediaType, peerId) {
    /**
     * Set only in createVc; onVideoMenuClick before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vc: VideoHistoryAttachesVC

    override val stateKey = "key_video_attach_state"

    override val model = SimpleAttachesModel()

    /**
     * also stores the new VC, so menu taps reach the VC that was built last.
     */
    override fun createVc(): HistoryAttachesVC = VideoHistoryAttachesVC(context, this, peerId).also { vc = it }

    fun onVideoClick(video: AttachVideo) = actions.openAttach(context, video)

    /**
     * The menu's only entry takes its title from a string resource.
     */
    fun onVideoMenuClick(view: View, video: AttachVideo) =
        vc.showMenu(view, video, listOf(VideoAttachMenu(context.getString(R.string.vkim_history_attaches_open))))

    /**
     * item is ignored: with one entry, every choice opens the video.
     */
    fun onVideoMenuItemClick(item: VideoAttachMenu, video: AttachVideo) = onVideoClick(video)
}
