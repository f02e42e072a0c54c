/*
 * Supplies two kinds of rows for the profile info list. One hands a ready-made view to the list;
 * the other inflates the icon-and-text layout and fills it. Each builds a plain ViewHolder in
 * onCreateViewHolder.
 */
package com.vk.profile.adapter.items

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.profile.adapter.BaseInfoItem

/** A view's holder. */
class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** A row of the given view. */
class ViewInfoItem(private val view: View) : BaseInfoItem() {
    /**
     * The item keeps a single view instance, so every call returns a holder around that same view.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        (view.parent as? ViewGroup)?.removeView(view)
        // The line above first detaches the view from any earlier parent, because a view can have
        // only one parent. Its layout params are then reset to full width and wrapped height so
        // the RecyclerView can lay it out.
        view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }
}

/** An icon and a text; a tap runs the click when there is one. */
class OverviewInfoItem(private val icon: Int, private val text: CharSequence, private val click: (() -> Unit)?) : BaseInfoItem() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.profile_info_row, parent, false)
        view.findViewById<ImageView>(R.id.icon).setImageResource(icon)
        view.findViewById<TextView>(R.id.text).text = text
        // A listener is set only when click is non-null, so rows without an action get no click
        // handler.
        click?.let { c -> view.setOnClickListener { c() } }
        return ViewHolder(view)
    }
}
