/*
 * Uploads a photo for a wall post and returns it as a PhotoAttachment built from the first item of
 * photos.saveWallPhoto's answer. Both the upload-server request and the save go through onWall, so
 * a community's wall sends its group_id. parseUploadResponse checks that photo and hash are
 * present and keeps the whole answer for getResultParcelable.
 */
package com.dalsaza.lite.upload.tasks

import android.os.Parcelable
import com.vk.api.base.ApiRequest
import com.vk.dto.photo.Photo
import com.vk.upload.base.UploadException
import com.dalsaza.lite.attachments.PhotoAttachment
import org.json.JSONObject

/**
 * A photo for a wall post: "photos.getWallUploadServer", the file posted there, then
 * "photos.saveWallPhoto" with the server's answer; the result is the post's photo attachment. A
 * community's wall (ownerId below 0) passes its group_id.
 */
class WallPhotoUploadTask(fileName: String, private val ownerId: Int) :
        PhotoUploadTask<PhotoAttachment>(fileName, "photos.getWallUploadServer") {
    private var answer: JSONObject? = null

    /**
     * A negative ownerId is a community: -42 sends group_id=42, while a user's id adds nothing.
     */
    private fun <T> ApiRequest<T>.onWall(): ApiRequest<T> = if (ownerId < 0) param("group_id", -ownerId) else this

    override fun requestUploadServer(): String = object : ApiRequest<String>("photos.getWallUploadServer") {
        override fun parse(r: JSONObject) = r.getJSONObject("response").getString("upload_url")
    }.onWall().toObservable().blockingFirst()

    override fun parseUploadResponse(response: String) {
        try {
            // getString throws on a missing key, so an answer without photo or hash is rejected
            // before the save.
            answer = JSONObject(response).also { it.getString("photo"); it.getString("hash") }
        } catch (e: Exception) {
            throw UploadException("can't parse upload response", e)
        }
    }

    override fun getResultParcelable(): Parcelable? {
        val a = answer ?: return null
        return object : ApiRequest<PhotoAttachment>("photos.saveWallPhoto") {
            override fun parse(r: JSONObject) = PhotoAttachment(Photo(r.getJSONArray("response").getJSONObject(0)))
        }.param("server", a.optString("server")).param("photo", a.getString("photo")).param("hash", a.getString("hash"))
                .onWall().toObservable().blockingFirst()
    }
}
