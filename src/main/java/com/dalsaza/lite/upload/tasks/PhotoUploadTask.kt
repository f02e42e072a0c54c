/*
 * Runs the shared steps of a photo upload on the calling thread, one after another, and leaves the
 * method-specific parts to subclasses. requestUploadServer gives the URL, and the file is posted
 * there as the multipart form part "photo". parseUploadResponse then reads the server's body, and
 * getResultParcelable turns what it kept into the result. A failure to get the URL or to reach the
 * server ends as an UploadException.
 */
package com.dalsaza.lite.upload.tasks

import android.os.Parcelable
import com.vk.upload.base.UploadException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException

/**
 * Uploads a photo file: asks the API for the upload server (uploadServerMethod), posts the file
 * there as the form's "photo", hands the server's answer to parseUploadResponse and returns what
 * getResultParcelable saves with the API.
 */
abstract class PhotoUploadTask<T>(protected val fileName: String, private val uploadServerMethod: String) {
    protected abstract fun requestUploadServer(): String

    @Throws(UploadException::class)
    protected abstract fun parseUploadResponse(response: String)

    protected abstract fun getResultParcelable(): Parcelable?

    @Throws(UploadException::class)
    fun upload(): Parcelable? {
        val uploadUrl = try {
            requestUploadServer()
        } catch (e: Exception) {
            // Wraps any failure of the subclass's request, naming the API method in the message.
            throw UploadException("$uploadServerMethod failed", e)
        }
        val file = File(fileName)
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("photo", file.name, RequestBody.create(MediaType.parse("image/*"), file))
            .build()
        val answer = try {
            client.newCall(Request.Builder().url(uploadUrl).post(body).build()).execute().use { response ->
                if (!response.isSuccessful) {
                    // A status outside 2xx, such as 500, fails with that code; use closes the
                    // response either way.
                    throw UploadException("The upload server answered ${response.code()}", null)
                }
                // A missing body reaches parseUploadResponse as an empty string.
                response.body()?.string().orEmpty()
            }
        } catch (e: IOException) {
            throw UploadException("Cannot reach the upload server", e)
        }
        parseUploadResponse(answer)
        return getResultParcelable()
    }

    private companion object {
        /**
         * Held in the companion, so one client and its connection pool serve every task.
         */
        val client = OkHttpClient()
    }
}
