/*
 * Builds the view for one page of documents and keeps a handle on its list so that selection
 * changes can be redrawn. createView returns either a clickable upload prompt, when the page has
 * no documents, or a vertical RecyclerView whose DocumentsHolder rows share this page's selection
 * and listeners. updateItem looks the document up in the same items list and asks that list's
 * adapter to rebind its row.
 */
package com.vk.attachpicker.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.Document
import com.vk.attachpicker.base.ItemSelectionListener
import com.vk.attachpicker.base.StreamParcelableSelection
import com.vk.core.common.VkPaginationList
import com.vk.core.util.ItemClickListener

/**
 * One page of the documents tab: the owner's documents of one type (0: all) as DocumentsHolder rows; with
 * none, its "Upload a file" goes to the upload listener.
 */
class DocumentsPage(
    val documents: VkPaginationList<Document>,
    val ownerId: Int,
    val type: Int,
    private val selection: StreamParcelableSelection<Document>,
    private val selectionListener: ItemSelectionListener<Document>,
    private val clickListener: ItemClickListener<Document>,
    private val uploadListener: View.OnClickListener
) {
    /**
     * Set only when createView builds a list, and replaced by the newest list if createView runs
     * again; it stays null for the upload prompt, so updateItem then does nothing.
     */
    private var list: RecyclerView? = null

    fun createView(context: Context): View {
        // The choice is made on each createView call, so documents added to an empty page show
        // only once the view is built again.
        if (documents.items.isEmpty()) {
            return TextView(context).apply {
                id = R.id.attach_documents_file
                gravity = Gravity.CENTER
                setText(R.string.attach_documents_upload_file)
                setOnClickListener(uploadListener)
            }
        }
        val view = RecyclerView(context)
        view.layoutManager = LinearLayoutManager(context)
        view.adapter = object : RecyclerView.Adapter<DocumentsHolder>() {
            // The adapter reads documents.items on every call, so its count and rows follow that
            // list's current contents.
            override fun getItemCount() = documents.items.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DocumentsHolder(parent, selection, clickListener, selectionListener)
            override fun onBindViewHolder(holder: DocumentsHolder, position: Int) = holder.bind(documents.items[position])
        }
        list = view
        return view
    }

    /** Shows the document's new selection state where the page holds it. */
    fun updateItem(document: Document) {
        // indexOf relies on Document equality; a document not on this page gives -1 and is
        // ignored, and if it appears twice only its first row is refreshed.
        val index = documents.items.indexOf(document)
        if (index >= 0) list?.adapter?.notifyItemChanged(index)
    }
}
