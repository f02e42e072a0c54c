/*
 * Wraps an already inflated header view: it looks up three child views once, sends their taps to
 * the callback, and lets the owner set the texts and raise errors as short toasts.
 */
package com.vk.im.ui.components.viewcontrollers.msg_view.header

import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.vk.im.ui.R

/** The chat's header: the dialog's title and subtitle and the actions button. */
class MsgViewHeaderVc(val view: View, private val callback: MsgViewHeaderVcCallback) {
    /**
     * The given view must contain these three ids, because they are looked up once, at
     * construction.
     */
    private val title: TextView = view.findViewById(R.id.vkim_header_title)
    private val subtitle: TextView = view.findViewById(R.id.vkim_header_subtitle)
    val moreButton: View = view.findViewById(R.id.vkim_header_more)

    init {
        title.setOnClickListener { callback.onTitleClicked() }
        subtitle.setOnClickListener { callback.onSubtitleClicked() }
        moreButton.setOnClickListener { callback.onMoreButtonClicked() }
    }

    fun setTitle(text: CharSequence, sub: CharSequence) {
        title.text = text
        subtitle.text = sub
        // GONE rather than INVISIBLE, so an empty subtitle takes no space; a later non-empty
        // subtitle makes it visible again.
        subtitle.visibility = if (sub.isEmpty()) View.GONE else View.VISIBLE
    }

    fun showError(e: Throwable) {
        // When the throwable has no message, its toString() is shown instead, so the toast still
        // names the error.
        Toast.makeText(view.context, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
    }
}
