/*
 * Uploads a community cover. requestUploadServer gets an upload address for the group,
 * parseUploadResponse keeps the server's answer if it has a hash, and getResultParcelable saves
 * the cover through the API and stores its sizes in images. uploadCover runs upload() and then
 * returns those stored sizes.
 */
package com.vk.webapp

import android.os.Parcelable
import com.dalsaza.lite.upload.tasks.PhotoUploadTask
import com.vk.api.base.ApiRequest
import com.vk.upload.base.UploadException
import org.json.JSONArray
import org.json.JSONObject

/**
 * A community's new cover: uploaded to the server that photos.getOwnerCoverPhotoUploadServer names,
 * then saved with photos.saveOwnerCoverPhoto, which answers the cover's sizes.
 */
class CommunityCoverUploadTask(fileName: String, private val groupId: Int) : PhotoUploadTask<JSONArray>(fileName, "photos.getOwnerCoverPhotoUploadServer") {
    private var upload: JSONObject? = null
    private var images: JSONArray? = null

    override fun requestUploadServer(): String = object : ApiRequest<String>("photos.getOwnerCoverPhotoUploadServer") {
        override fun parse(r: JSONObject) = r.getJSONObject("response").getString("upload_url")
    }.param("group_id", groupId).toObservable().blockingFirst()

    override fun parseUploadResponse(response: String) {
        upload = try {
            // Reading hash only checks that it is present; a missing key throws and becomes an
            // UploadException.
            JSONObject(response).also { it.getString("hash") }
        } catch (e: Exception) {
            throw UploadException("can't parse upload response", e)
        }
    }

    override fun getResultParcelable(): Parcelable? {
        val answer = upload ?: return null
        images = object : ApiRequest<JSONArray>("photos.saveOwnerCoverPhoto") {
            override fun parse(r: JSONObject) = r.getJSONObject("response").getJSONArray("images")
        }.param("hash", answer.getString("hash")).param("photo", answer.optString("photo")).toObservable().blockingFirst()
        // Returns null because the sizes are kept in images rather than returned as a parcelable.
        return null
    }

    /** Uploads and saves the cover; its sizes. */
    @Throws(UploadException::class)
    fun uploadCover(): JSONArray {
        upload()
        // images stays null when no upload answer was kept, because getResultParcelable then
        // returns before saving.
        return images ?: throw UploadException("the cover was not saved", null)
    }
}
