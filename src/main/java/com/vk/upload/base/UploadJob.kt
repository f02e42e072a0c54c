package com.vk.upload.base

import android.content.Intent
import android.os.Parcelable
import com.vk.core.util.AppContextHolder

/**
 * One upload: run does the work; execute runs it and tells the app's screens through the upload
 * broadcasts (UPLOAD_DONE with the result, UPLOAD_FAILED), which need the app's data permission.
 */
abstract class UploadJob<Result> {
    @Throws(UploadException::class)
    protected abstract fun run(): Result

    /** Set by cancel: the upload stops and fails. */
    @Volatile
    var isCancelled = false
        private set

    open fun cancel() {
        isCancelled = true
    }

    /** Bytes sent so far of the total, while the file goes up. */
    open fun onProgress(sent: Long, total: Long) {}

    @Throws(UploadException::class)
    fun execute(): Result {
        try {
            val result = run()
            val done = Intent(ACTION_DONE)
            if (result is Parcelable) done.putExtra("result", result as Parcelable)
            AppContextHolder.context.sendBroadcast(done, PERMISSION)
            return result
        } catch (e: UploadException) {
            AppContextHolder.context.sendBroadcast(Intent(ACTION_FAILED), PERMISSION)
            throw e
        }
    }

    companion object {
        const val ACTION_DONE = "com.vkontakte.android.UPLOAD_DONE"
        const val ACTION_FAILED = "com.vkontakte.android.UPLOAD_FAILED"
        const val PERMISSION = "com.dalsaza.lite.permission.ACCESS_DATA"
    }
}
