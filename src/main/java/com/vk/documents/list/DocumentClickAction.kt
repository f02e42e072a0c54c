package com.vk.documents.list

import com.dalsaza.lite.api.Document

class DocumentClickAction(private val fragment: DocumentsListFragment, private val document: Document) : (Document) -> Unit {
    /**
     * The clicked argument is ignored. The document given at construction is downloaded, and this
     * throws if the fragment has no activity.
     */
    override fun invoke(clickedDocument: Document) {
        DocumentsUtils.download(document, fragment.activity!!)
    }
}
