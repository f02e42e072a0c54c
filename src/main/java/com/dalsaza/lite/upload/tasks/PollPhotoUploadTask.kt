/*
 * Uploads a poll photo by getting an upload server for ownerId, parsing the upload reply into
 * saveParams, then saving those to get a PhotoPoll. Both server calls block the calling thread
 * until they return their first result.
 */
package com.dalsaza.lite.upload.tasks

import android.os.Parcelable
import com.vk.api.polls.PoolsGetPhotoUploadServer
import com.vk.api.polls.PoolsSavePhoto
import com.vk.dto.polls.PhotoPoll
import com.vk.upload.base.UploadException
import com.dalsaza.lite.upload.UploadUtils.SaveParams
import org.json.JSONObject

class PollPhotoUploadTask(fileName: String, private val ownerId: Int) : PhotoUploadTask<PhotoPoll>(fileName, "polls.getPhotoUploadServer") {

    /**
     * Stays null until parseUploadResponse succeeds, so savePollPhoto reads it only after that
     * step.
     */
    private var saveParams: SaveParams? = null

    override fun parseUploadResponse(response: String) {
        try {
            with(JSONObject(response)) {
                saveParams = SaveParams(null, getString("photo"), getString("hash"))
            }
        } catch (e: Exception) {
            // Bad JSON or a missing "photo" or "hash" key is reported as an UploadException.
            throw UploadException("can't parse upload response", e)
        }
    }

    override fun requestUploadServer(): String =
            PoolsGetPhotoUploadServer(ownerId).toObservable().blockingFirst()

    override fun getResultParcelable(): Parcelable?     {

        return savePollPhoto() as Parcelable?
    }

    fun savePollPhoto(): PhotoPoll? {

        var result: PhotoPoll? = null
        // If no upload response was parsed, no save call is made and null is returned.
        saveParams?.run {
            result = PoolsSavePhoto(
                meta,
                hash
            ).toObservable().blockingFirst()
        }


        return result
    }
}
