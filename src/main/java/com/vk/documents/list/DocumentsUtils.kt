package com.vk.documents.list

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.dalsaza.lite.R
import com.dalsaza.lite.api.Document
import com.dalsaza.lite.api.execute.DocsGetTypes
import com.vk.core.common.VkPaginationList
import com.vk.core.util.AppContextHolder

/**
 * Opens a document's file in the app that views its type (by its extension); the attach picker's pages by
 * document type, and its pickers of a photo or a file in another app, whose picks come back as uris.
 */
object DocumentsUtils {
    private const val REQUEST_PHOTO = 102
    private const val REQUEST_FILE = 103

    /** All documents first (type 0), then each type that has any: (type, documents, title). */
    @JvmStatic
    fun getTypePages(response: DocsGetTypes.Response): List<Triple<Int, VkPaginationList<Document>, String>> {
        val pages = arrayListOf(Triple(0, response.allDocuments, AppContextHolder.context.getString(R.string.documents_all)))
        response.types.filter { it.documents.items.isNotEmpty() }.forEach { pages.add(Triple(it.id, it.documents, it.name)) }
        return pages
    }

    @JvmStatic
    fun pickPhoto(fragment: Fragment) = fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO)

    @JvmStatic
    fun pickFile(fragment: Fragment) = fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_FILE)

    /** The uris that another app picked for pickPhoto or pickFile; none for another request. */
    @JvmStatic
    fun parseResult(data: Intent, requestCode: Int): ArrayList<Uri> {
        val uris = ArrayList<Uri>()
        if (requestCode != REQUEST_PHOTO && requestCode != REQUEST_FILE) return uris
        val clip = data.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        } else {
            data.data?.let { uris.add(it) }
        }
        return uris
    }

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
