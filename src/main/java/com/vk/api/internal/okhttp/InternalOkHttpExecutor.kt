/*
 * Adds request builders for the app's call types to the SDK's OkHttp executor, and each builder
 * ends in the inherited execute that sends the request. Method calls are form POSTs under
 * config.baseUrl. Raw URLs and long polls are GETs with their own timeouts. ping turns
 * reachability into a boolean, and upload streams a file in chunks while reporting progress.
 */
package com.vk.api.internal.okhttp

import com.vk.api.internal.HttpUrlCall
import com.vk.api.internal.LongPollCall
import com.vk.api.internal.ResumableUploadCall
import com.vk.api.sdk.VKApiProgressListener
import com.vk.api.sdk.exceptions.VKLocalIOException
import com.vk.api.sdk.okhttp.OkHttpExecutor
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio
import java.io.IOException

/** The app's HTTP executor: method calls, raw URLs, long polls, the ping and uploads. */
class InternalOkHttpExecutor(config: OkHttpExecutorConfig) : OkHttpExecutor(config) {

    /** A form POST to <base>/method/<name> with v, access_token and the call's params. */
    fun execute(call: InternalOkHttpMethodCall): String {
        // v and access_token come first, then the call's args, which also carry the extras the
        // chain added.
        val form = FormBody.Builder().add("v", call.version).add("access_token", config.accessToken)
        call.args.forEach { (key, value) -> form.add(key, value) }
        return execute(Request.Builder().url(config.baseUrl + "/method/" + call.method).post(form.build()).build())
    }

    /**
     * No body is set, so this is a GET, with the call's own timeout.
     */
    fun execute(call: HttpUrlCall): String = execute(Request.Builder().url(call.url).build(), call.timeout)

    /** GET <url>?act=a_check&key=..&ts=..&wait=..&mode=..&version=..; wait is the timeout in seconds. */
    fun execute(call: LongPollCall): String {
        // wait is the timeout in whole seconds, e.g. 25000 gives 25 and 1500 gives 1; mode sums
        // the modes' bits and is 0 when there are none.
        val url = HttpUrl.get(call.url).newBuilder()
                .addQueryParameter("act", "a_check")
                .addQueryParameter("key", call.key)
                .addQueryParameter("ts", call.ts.toString())
                .addQueryParameter("wait", (call.timeout / 1000).toString())
                .addQueryParameter("mode", call.modes.sumOf { it.bit }.toString())
                .addQueryParameter("version", call.version)
                .build()
        // The HTTP timeout is the wait plus PING_TIMEOUT, e.g. 25000 + 10000 = 35000, so the
        // server can hold the poll for the whole wait and still answer before the client gives up.
        return execute(Request.Builder().url(url).tag(call.requestTag).build(), call.timeout + PING_TIMEOUT)
    }

    fun ping(): Boolean {
        return try {
            // The body is ignored; any answer that execute returns without throwing counts as
            // reachable.
            execute(Request.Builder().url(config.baseUrl + "/ping").build(), PING_TIMEOUT)
            true
        } catch (e: IOException) {
            // Only an IOException means unreachable; any other exception still propagates.
            false
        }
    }

    /** POSTs the file, telling the listener how much of it has been sent. */
    fun upload(call: ResumableUploadCall, listener: VKApiProgressListener?): String {
        // Checked before the request is built, so an unreadable file fails before anything is
        // sent.
        if (!call.file.canRead()) {
            throw VKLocalIOException(IOException("Cannot read ${call.file}"))
        }
        val body = object : RequestBody() {
            override fun contentType() = MediaType.get("application/octet-stream")

            // Also the total passed to the listener with each progress step.
            override fun contentLength() = call.file.length()

            override fun writeTo(sink: BufferedSink) {
                // use closes the file source even when a write throws.
                Okio.source(call.file).use { source ->
                    var sent = 0L
                    while (true) {
                        // Reads up to UPLOAD_CHUNK bytes into the sink's buffer; -1 marks the end
                        // of the file.
                        val read = source.read(sink.buffer(), UPLOAD_CHUNK)
                        if (read < 0) break
                        // Pushes the full segments on after each chunk, so progress follows the
                        // bytes handed to the connection.
                        sink.emitCompleteSegments()
                        sent += read
                        // Progress is cumulative: a 150000-byte file reports 65536, 131072, then
                        // 150000, each out of 150000.
                        listener?.onProgress(sent, contentLength())
                    }
                }
            }
        }
        return execute(Request.Builder().url(call.url).post(body).build())
    }

    private companion object {
        /**
         * The ping's whole timeout and the long poll's margin beyond its wait, in the same unit as
         * the call timeouts.
         */
        const val PING_TIMEOUT = 10000L
        /**
         * 64 KiB per read, and so per progress step.
         */
        const val UPLOAD_CHUNK = 65536L
    }
}
