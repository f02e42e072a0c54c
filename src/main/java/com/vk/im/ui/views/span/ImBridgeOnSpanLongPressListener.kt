package com.vk.im.ui.views.span

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Selection
import android.text.Spanned
import android.widget.TextView
import android.widget.Toast
import com.vk.im.ui.R
import com.vk.im.ui.formatters.linkparser.LinkType
import com.vk.im.ui.formatters.linkparser.spans.LinkSpan
import com.vk.im.ui.utils.ClipboardUtils

/**
 * A long press on a link of a message's text (the link that the touch selected): a number or phone
 * offers its actions (call, copy), another link is copied. The press is held until the tap that ends
 * it, which releases it instead of opening the link.
 */
class ImBridgeOnSpanLongPressListener(private val context: Context) {
    private var held = false
    private val numberActions: (String) -> Unit = NumberActionsHandler(context)
    private val releaseCallback: () -> Unit = ReleaseCallback(this)

    /** The long press on [text]; false when no link is pressed. */
    fun onLongPress(text: TextView): Boolean {
        val spanned = text.text as? Spanned ?: return false
        val at = Selection.getSelectionStart(spanned)
        if (at < 0) return false
        val span = spanned.getSpans(at, at, LinkSpan::class.java).firstOrNull() ?: return false
        held = true
        if (span.type == LinkType.PHONE || span.type == LinkType.NUMBERS) {
            numberActions(span.link)
        } else {
            ClipboardUtils.copy(context, span.link)
            Toast.makeText(context, R.string.vkim_link_copied, Toast.LENGTH_SHORT).show()
        }
        return true
    }

    /** A link's tap: handed to [open], unless it ends a long press. */
    fun onSpanClick(span: LinkSpan, open: (LinkSpan) -> Unit) {
        if (held) releaseCallback() else open(span)
    }

    fun release() {
        held = false
    }

    companion object {
        /** A number's actions: call it (the dialer) or copy it. */
        fun showNumbersDialog(context: Context, number: String) {
            AlertDialog.Builder(context)
                .setTitle(number)
                .setItems(arrayOf(context.getString(R.string.vkim_number_call), context.getString(R.string.vkim_number_copy))) { _, which ->
                    if (which == 0) {
                        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.filter { it.isDigit() || it == '+' })))
                    } else {
                        ClipboardUtils.copy(context, number)
                    }
                }
                .show()
        }
    }
}
