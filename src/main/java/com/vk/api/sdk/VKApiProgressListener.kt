package com.vk.api.sdk

/** Told how many bytes of an upload have been sent. */
interface VKApiProgressListener {
    fun onProgress(sent: Long, total: Long)
}
