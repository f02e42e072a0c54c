/*
 * Builds a modal sheet titled with the video, whose positive button sends a video.add request with
 * the video's owner and id and then toasts a fixed success text or the error's message. Each tap
 * subscribes anew, so each tap sends its own request; the dismiss listener calls onDismiss.
 */
package com.vk.libvideo.bottomsheet

import android.app.Activity
import android.content.DialogInterface
import android.widget.Toast
import com.dalsaza.lite.R
import com.vk.api.base.ApiRequest
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.core.dialogs.bottomsheet.ModalDialogInterface
import com.vk.dto.common.VideoFile
import org.json.JSONObject

/** A video's sheet: its title, and "Add to my videos" (video.add); [onDismiss] runs when it closes. */
object VideoBottomSheet {
    fun show(activity: Activity, video: VideoFile, onDismiss: () -> Unit) {
        ModalBottomSheet.Builder(activity)
                .setTitle(video.title)
                .setPositiveButton(R.string.video_catalog_add, object : ModalDialogInterface.ButtonListener {
                    override fun onClick(dialog: ModalDialogInterface, which: Int) {
                        VideoAdd(video).toUiObservable().subscribe({
                            Toast.makeText(activity, R.string.video_catalog_added, Toast.LENGTH_SHORT).show()
                        }, {
                            Toast.makeText(activity, it.message, Toast.LENGTH_SHORT).show()
                        })
                    }
                })
                .setDismissListener(DialogInterface.OnDismissListener { onDismiss() })
                .show()
    }

    private class VideoAdd(video: VideoFile) : ApiRequest<Int>("video.add") {
        init {
            param("owner_id", video.ownerId)
            param("video_id", video.videoId)
        }

        /**
         * Reads the top-level response field as an int; JSONObject.getInt throws if that field is
         * absent or not numeric.
         */
        override fun parse(r: JSONObject) = r.getInt("response")
    }
}
