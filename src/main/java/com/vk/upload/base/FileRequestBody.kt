/*
 * Wraps a file in a one-part multipart form and reports upload progress. The whole file is read
 * into memory when the body is built, and writeTo streams the form through a counting sink that
 * tells the job, after each write, how many bytes of the form's total length have gone.
 */
package com.vk.upload.base

import android.net.Uri
import com.vk.core.util.AppContextHolder
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio

/** A multipart form with the file (a file:// or content:// uri) under fieldName; the job hears the progress. */
class FileRequestBody(private val uri: String, fieldName: String, private val job: UploadJob<*>) : RequestBody() {
    /**
     * The file is read in the constructor, so an unreadable uri fails here, before any request is
     * sent.
     */
    private val bytes: ByteArray = AppContextHolder.context.contentResolver.openInputStream(Uri.parse(uri))!!.use { it.readBytes() }
    private val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(fieldName, Uri.parse(uri).lastPathSegment ?: "file", RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
            .build()

    override fun contentType(): MediaType? = form.contentType()

    override fun contentLength() = form.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        val counting = Okio.buffer(object : okio.ForwardingSink(sink) {
            var sent = 0L
            override fun write(source: okio.Buffer, byteCount: Long) {
                super.write(source, byteCount)
                sent += byteCount
                job.onProgress(sent, total)
            }
        })
        form.writeTo(counting)
        counting.flush()
    }
}
