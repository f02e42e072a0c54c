/*
 * Uploads the current user's new profile photo through the steps that PhotoUploadTask.upload runs
 * in order. requestUploadServer fetches the upload URL, and parseUploadResponse keeps the server,
 * photo and hash of the upload server's answer as SaveParams. getResultParcelable then sends those
 * to photos.saveOwnerPhoto and stores the returned photo_src in photoUrl. uploadPhoto runs the
 * whole chain and returns that address.
 */
package com.dalsaza.lite.upload.tasks

import android.os.Parcelable
import com.dalsaza.lite.upload.UploadUtils.SaveParams
import com.vk.api.base.ApiRequest
import com.vk.upload.base.UploadException
import org.json.JSONObject

/**
 * The current user's new profile photo: uploaded to the server that photos.getOwnerPhotoUploadServer
 * names, then saved with photos.saveOwnerPhoto, which answers the photo's address (photo_src).
 */
class OwnerPhotoUploadTask(fileName: String) : PhotoUploadTask<String>(fileName, "photos.getOwnerPhotoUploadServer") {
    private var saveParams: SaveParams? = null
    private var photoUrl: String? = null

    /**
     * blockingFirst holds the calling thread until the API answers or fails.
     */
    override fun requestUploadServer(): String = object : ApiRequest<String>("photos.getOwnerPhotoUploadServer") {
        override fun parse(r: JSONObject) = r.getJSONObject("response").getString("upload_url")
    }.toObservable().blockingFirst()

    override fun parseUploadResponse(response: String) {
        try {
            with(JSONObject(response)) {
                saveParams = SaveParams(getString("server"), getString("photo"), getString("hash"))
            }
        } catch (e: Exception) {
            // Bad JSON or a missing key becomes an UploadException, which upload passes on to
            // uploadPhoto's caller.
            throw UploadException("can't parse upload response", e)
        }
    }

    override fun getResultParcelable(): Parcelable? {
        // Without parsed params nothing is saved and photoUrl stays null, so uploadPhoto then
        // throws.
        val params = saveParams ?: return null
        photoUrl = object : ApiRequest<String>("photos.saveOwnerPhoto") {
            override fun parse(r: JSONObject) = r.getJSONObject("response").getString("photo_src")
        }.param("server", params.server).param("photo", params.meta).param("hash", params.hash).toObservable().blockingFirst()
        // The saved address leaves through photoUrl, not through this return value.
        return null
    }

    /** Uploads and saves the photo; its address. */
    @Throws(UploadException::class)
    fun uploadPhoto(): String {
        upload()
        return photoUrl ?: throw UploadException("the photo was not saved", null)
    }
}
