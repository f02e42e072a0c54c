/*
 * Binds one Document into a picker row and routes its gestures: a tap and a long press go to the
 * click listener, while a tap on the tick toggles the document in the shared selection and then
 * tells the selection listener. The tick's visibility is set only in bindData, so after a toggle
 * the row keeps its old look until it is bound again, as DocumentsPage.updateItem causes through
 * notifyItemChanged.
 */
package com.vk.attachpicker.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.Document
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.attachpicker.base.ItemSelectionListener
import com.vk.attachpicker.base.StreamParcelableSelection
import com.vk.core.util.ItemClickListener

/** A document row of the picker: title, type and size, a tick while selected; a tap picks, a long press opens it. */
class DocumentsHolder(
    parent: ViewGroup,
    private val selection: StreamParcelableSelection<Document>,
    private val clickListener: ItemClickListener<Document>,
    private val selectionListener: ItemSelectionListener<Document>
) : RecyclerHolder<Document>(R.layout.attach_document_row, parent) {
    private val title = itemView.findViewById<TextView>(R.id.title)
    private val info = itemView.findViewById<TextView>(R.id.documents_info)
    private val check = itemView.findViewById<TextView>(R.id.attach_document_check)

    init {
        // item is read when the tap happens, so a recycled holder reports the document it was last
        // bound to; adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
        // removed.
        itemView.setOnClickListener { clickListener.onItemClick(item, adapterPosition) }
        itemView.setOnLongClickListener {
            clickListener.onItemLongClick(item)
            true
        }
        check.setOnClickListener {
            selection.toggle(item)
            selectionListener.onSelectionChanged(item)
        }
    }

    override fun bindData(item: Document) {
        title.text = item.title
        // The size is divided as an integer, so 1500 bytes with ext "pdf" shows "PDF, 1 KB", and
        // anything under 1024 bytes shows 0 KB.
        info.text = "${item.ext.uppercase()}, ${item.size / 1024} KB"
        // INVISIBLE rather than GONE keeps the tick's space, so the row's layout does not shift
        // when it is toggled.
        check.visibility = if (selection.isSelected(item)) View.VISIBLE else View.INVISIBLE
    }
}
