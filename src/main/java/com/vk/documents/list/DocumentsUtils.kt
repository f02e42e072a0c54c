package com.vk.documents.list

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.dalsaza.lite.R
import com.dalsaza.lite.api.Document

/** Opens a document's file in the app that views its type (by its extension). */
object DocumentsUtils {
    @JvmStatic
    fun download(document: Document, activity: Activity) {
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(document.ext.lowercase()) ?: "*/*"
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(document.url), type))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.documents_no_viewer, Toast.LENGTH_SHORT).show()
        }
    }
}
