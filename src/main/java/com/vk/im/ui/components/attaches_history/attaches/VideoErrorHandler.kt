/*
 * Function object that passes every Throwable it receives to the video view controller's
 * showError.
 */
package com.vk.im.ui.components.attaches_history.attaches

import com.vk.im.ui.components.attaches_history.attaches.vc.VideoHistoryAttachesVC

internal class VideoErrorHandler(val vc: VideoHistoryAttachesVC) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = vc.showError(e)
}
