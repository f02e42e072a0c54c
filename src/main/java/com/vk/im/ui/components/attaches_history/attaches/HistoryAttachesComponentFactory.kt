/*
 * Builds one tab's component from a media type, handing each the engine, the activity and the
 * dialog's peerId. Photos and documents also get the image viewer, videos, documents and links get
 * imBridge.bridge, and audio gets neither.
 */
package com.vk.im.ui.components.attaches_history.attaches

import android.content.Context
import com.vk.bridges.ImageViewer
import com.vk.im.engine.ImEngine
import com.vk.im.engine.models.attaches.MediaType
import com.vk.im.ui.bridges.ImBridge

/** Makes the history component of each media type for one dialog. */
class HistoryAttachesComponentFactory(
    private val imEngine: ImEngine,
    private val imBridge: ImBridge,
    private val imageViewer: ImageViewer,
    private val activity: Context,
    private val peerId: Int
) {
    /**
     * With no else branch, this when compiles only while it names every MediaType, so a new type
     * needs its own branch here.
     */
    fun create(mediaType: MediaType): HistoryAttachesComponent = when (mediaType) {
        MediaType.PHOTO -> PhotoAttachesComponent(imEngine, activity, imageViewer, mediaType, peerId)
        MediaType.VIDEO -> VideoAttachesComponent(imEngine, activity, imBridge.bridge, mediaType, peerId)
        MediaType.AUDIO -> AudioAttachesComponent(imEngine, activity, mediaType, peerId)
        MediaType.DOC -> DocAttachesComponent(imEngine, activity, imageViewer, imBridge.bridge, mediaType, peerId)
        MediaType.LINK -> LinkAttachesComponent(imEngine, activity, imBridge.bridge, mediaType, peerId)
    }
}
