/*
 * Uploads a device video in two steps: a video.save call answers with an upload address and the
 * new video's ids, then uploadToUrl sends the file there. The returned VideoFile is built from
 * those two ids alone, and a missing id reads as 0.
 */
package com.vk.upload

import com.vk.api.base.ApiRequest
import com.vk.dto.common.VideoFile
import com.vk.upload.base.FileUploadJob
import com.vk.upload.base.UploadException
import org.json.JSONObject

/** A video of the device: video.save names the video and the address that the file goes to. */
class VideoUploadJob(sourceFilePath: String) : FileUploadJob<VideoFile>(sourceFilePath) {
    override val uploadType = "video"

    override fun run(): VideoFile {
        val saved = try {
            object : ApiRequest<JSONObject>("video.save") {
                override fun parse(r: JSONObject): JSONObject = r.getJSONObject("response")
            }.executeSync()!!
        } catch (e: Exception) {
            // Any failure of the call, including a null answer, becomes an UploadException, so
            // execute broadcasts the failure.
            throw UploadException("video.save failed", e)
        }
        uploadToUrl(saved.getString("upload_url"))
        return VideoFile(JSONObject().put("id", saved.optInt("video_id")).put("owner_id", saved.optInt("owner_id")))
    }
}
