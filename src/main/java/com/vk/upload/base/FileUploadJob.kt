/*
 * Sends a source file to an upload URL as a POST through the shared network client, and parses an
 * HTTP 200 body as JSON. Subclasses supply uploadType and may replace the path through
 * filePathOverride. The in-flight Call is kept in a volatile field so that cancel(), called from
 * another thread, can stop it. Failures are mapped to a State, tracked through UploadStats where
 * allowed, and always surface as an UploadException.
 */
package com.vk.upload.base

import com.vk.core.network.Network
import com.dalsaza.lite.NetworkStateReceiver
import com.dalsaza.lite.api.stats.StatsTrackUploadServerStateAPIRequest.State
import okhttp3.Call
import okhttp3.Request
import org.json.JSONObject

abstract class FileUploadJob<Result>(protected val sourceFilePath: String) : UploadJob<Result>() {
    protected companion object

    private val fieldName = "file"

    @Volatile
    private var call: Call? = null

    /** Also stops the file's request if it is under way. */
    override fun cancel() {
        super.cancel()
        call?.cancel()
    }

    @Throws(UploadException::class)
    protected open fun uploadToUrl(uploadUrl: String): JSONObject {
        // If the override getter throws, the empty fallback makes the next line use
        // sourceFilePath.
        val pathOverride = try {
            filePathOverride
        } catch (ignore: Exception) {
            ""
        }

        val filePathWithPrefix = (pathOverride.ifEmpty { sourceFilePath }).let { if (it.startsWith("/")) "file://$it" else it }

        val request: Request = Request.Builder()
            .url(uploadUrl)
            .post(FileRequestBody(filePathWithPrefix, fieldName, this))
            .header("User-Agent", Network.userAgentHolder.provider().userAgent())
            .build()

        val call: Call = Network.client().newCall(request)
        // The call is stored before isCancelled is checked. A cancel() after this assignment
        // reaches it through the field, and a cancel() before it is caught by the check below.
        this.call = call
        if (isCancelled) {
            call.cancel()
        }
        var httpStatus = 0
        var responseBodyString = ""
        var uploadState = State.UNKNOWN
        var exception: Exception? = null
        try {
            call.execute().use { response ->
                httpStatus = response.code()
                // Only exactly 200 counts as success; any other code, including other 2xx codes,
                // becomes BAD_RESPONSE.
                if (httpStatus == 200) {
                    responseBodyString = response.body()?.string().orEmpty()
                    return JSONObject(responseBodyString)
                }
                uploadState = State.BAD_RESPONSE
                exception = BadUploadServerException("Incorrect httpStatus = $httpStatus")
            }
        } catch (e: java.net.SocketTimeoutException) {
            uploadState = State.TIMEOUT
            exception = e
        } catch (e: java.io.IOException) {
            // An IOException counts as NO_NETWORK only when NetworkStateReceiver reports no
            // connectivity.
            uploadState = if (NetworkStateReceiver.isNetworkAvailable()) State.UNKNOWN else State.NO_NETWORK
            exception = e
        } catch (e: Exception) {
            uploadState = State.UNKNOWN
            exception = e
        }
        // An UploadException or a cancelled upload is rethrown without stats. Everything else is tracked, then wrapped.
        if (isCancelled) {
            throw UploadException("The upload was cancelled", exception)
        }
        when(val e2 = exception) {
            is UploadException -> throw e2
            else -> {
                UploadStats.trackUploadState(uploadType, uploadUrl, filePathWithPrefix, uploadState, httpStatus, responseBodyString)
                throw UploadException("Upload failed", e2)
            }
        }
    }

    protected abstract val uploadType: String

    /**
     * The default empty string means no override.
     */
    @get:Throws(Exception::class)
    protected open val filePathOverride: String
        get() = ""
}
