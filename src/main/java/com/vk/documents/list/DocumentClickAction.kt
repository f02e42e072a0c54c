package com.vk.documents.list

import com.dalsaza.lite.api.Document
import com.dalsaza.lite.gifs.GifViewer

class DocumentClickAction(private val fragment: DocumentsListFragment, private val document: Document) : (Document) -> Unit {
    /**
     * The clicked argument is ignored. The document given at construction is downloaded (a GIF opens in
     * the GIF viewer), and this throws if the fragment has no activity.
     */
    override fun invoke(clickedDocument: Document) {
        if (document.ext.equals("gif", ignoreCase = true)) {
            GifViewer.createForDocument(fragment.activity!!, document, null)
        } else {
            DocumentsUtils.download(document, fragment.activity!!)
        }
    }
}
