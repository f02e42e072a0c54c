package com.vk.common.widget

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R

/** A list's section header: a count in the words of a plurals resource, or a fixed title. */
class HeaderHolder(parent: ViewGroup, private val pluralsRes: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_header, parent, false)) {
    private val title = itemView as TextView

    fun bind(count: Int) {
        title.text = itemView.resources.getQuantityString(pluralsRes, count, count)
    }

    fun setTitle(titleRes: Int) {
        title.setText(titleRes)
    }
}
