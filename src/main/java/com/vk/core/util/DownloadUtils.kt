/*
 * Queues a download with the system's DownloadManager and returns the id it assigns, which names
 * that download to the service afterwards.
 */
package com.vk.core.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil

/** Downloads through the system's DownloadManager into the public Downloads folder, with a notification. */
object DownloadUtils {
    @JvmStatic
    fun download(context: Context, fileName: String?, url: String): Long {
        // A null fileName leaves the title null and names the file from the URL alone.
        val request = DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName ?: URLUtil.guessFileName(url, null, null))
        return (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
