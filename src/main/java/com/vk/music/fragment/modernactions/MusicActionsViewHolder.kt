/*
 * Row holder whose root view is a single TextView showing an action's title and start icon; a
 * click passes the bound action and the holder's source to the listener.
 */
package com.vk.music.fragment.modernactions

import android.view.View
import android.widget.TextView
import com.vk.core.extensions.TextViewExt
import com.vk.music.fragment.modernactions.MusicActions.MusicActionListener
import com.vk.music.ui.common.MusicViewHolder

class MusicActionsViewHolder<out T>(itemView: View,
                                    source: T,
                                    listener: MusicActionListener<T>) :
        MusicViewHolder<MusicAction>(itemView) {

    /**
     * The inflated row must itself be a TextView, otherwise construction throws
     * ClassCastException.
     */
    private val titleView = itemView as TextView
    private var item: MusicAction? = null

    init {
        titleView.setOnClickListener {
            // Copied to a local so the null check smart-casts; taps before the first bind do
            // nothing.
            val item = item
            if (item != null) {
                listener.invoke(item, source)
            }
        }
    }

    override fun bind(item: MusicAction) {
        this.item = item

        titleView.setText(item.titleRes)
        TextViewExt.setStartDrawable(titleView, item.iconRes, item.tintColorRes)
        // Without a title, or with a custom description, the description is spoken instead
        if (item.titleRes == 0 || item.contentDescription != 2131822369) {
            titleView.contentDescription = (titleView.context.getString(item.contentDescription))
        }
    }
}
