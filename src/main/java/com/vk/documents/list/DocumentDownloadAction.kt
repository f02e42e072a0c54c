package com.vk.documents.list

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.vk.core.util.DownloadUtils
import com.dalsaza.lite.api.Document

class DocumentDownloadAction(private val document: Document, private val context: Context) : () -> Unit {
    // Untitled documents are saved under the url's last path segment; slashes in titles become underscores.
    override fun invoke() {
        // The url is parsed only for its last path segment. The unmodified url is what gets
        // downloaded.
        DownloadUtils.download(context, with(Uri.parse(document.url)) {
            if (TextUtils.isEmpty(document.title)) lastPathSegment else document.title.replace('/', '_')
        }, document.url)
    }
}
