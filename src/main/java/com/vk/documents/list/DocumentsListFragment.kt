/*
 * Shows the current user's documents from DocsGet, loaded once when the view is created. On
 * success, load replaces the fragment's documents list, which the inner adapter reads from, and
 * refreshes the adapter. On failure, the status text shows the error message. The request, the
 * list and the status view are released in onDestroyView. A tap on a row opens its document, and
 * the row's download button downloads it.
 */
package com.vk.documents.list

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.Document
import com.vk.api.docs.DocsGet
import com.vk.attachpicker.AttachActivity
import com.vk.bridges.AuthBridgeProvider
import com.vk.core.fragments.BaseFragment
import io.reactivex.disposables.Disposable

/**
 * The user's documents (docs.get): a tap opens one, its download button hands it to the
 * DownloadManager; dragging the list hides the keyboard. The toolbar's "Attach" opens the attach picker.
 */
class DocumentsListFragment : BaseFragment() {
    private val documents = ArrayList<Document>()
    private var request: Disposable? = null
    private var list: RecyclerView? = null
    private var status: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.documents_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.documents_open)
        // The string resource id doubles as the menu item's id; the listener below opens the
        // attach picker for any item without checking that id.
        toolbar.menu.add(0, R.string.attach_picker_open, 0, R.string.attach_picker_open)
        toolbar.setOnMenuItemClickListener { startActivity(Intent(inflater.context, AttachActivity::class.java)); true }
        status = view.findViewById(R.id.documents_status)
        list = view.findViewById<RecyclerView>(R.id.list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = DocumentsAdapter()
            addOnScrollListener(ScrollListener(this@DocumentsListFragment))
        }
        load()
        return view
    }

    private fun load() {
        // Stays on screen until the answer arrives; the success branch reuses this view for the
        // empty message.
        status?.setText(R.string.loading)
        request = DocsGet(AuthBridgeProvider.get().currentUserId(), 0, 100).toUiObservable().subscribe({
            documents.clear()
            documents.addAll(it)
            // The status view stays visible only when no documents came back, showing the empty
            // text. With documents it is hidden, so the text set next is not seen.
            status?.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            status?.setText(R.string.documents_empty)
            list?.adapter?.notifyDataSetChanged()
        }, { status?.text = it.message })
    }

    override fun onDestroyView() {
        // The request is disposed before the views are cleared, so neither callback runs after
        // this; the ?. calls in load also skip views that are null.
        request?.dispose()
        list = null
        status = null
        super.onDestroyView()
    }

    private inner class DocumentsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Reads the fragment's list directly, so any change to it needs notifyDataSetChanged, as
         * load does.
         */
        override fun getItemCount() = documents.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.documents_row, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val document = documents[position]
            holder.itemView.findViewById<TextView>(R.id.title).text = document.title
            // Size is shown in whole kilobytes by integer division: ext "pdf" and 1536 bytes give
            // "PDF, 1 KB", and anything under 1024 bytes shows "0 KB".
            holder.itemView.findViewById<TextView>(R.id.documents_info).text = "${document.ext.uppercase()}, ${document.size / 1024} KB"
            // Rows are reused, so both listeners are set again on every bind and capture the
            // document at this position.
            holder.itemView.setOnClickListener { DocumentClickAction(this@DocumentsListFragment, document).invoke(document) }
            holder.itemView.findViewById<View>(R.id.documents_download).setOnClickListener { DocumentDownloadAction(document, it.context).invoke() }
        }
    }
}
