package com.dalsaza.lite.ui

import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView

/** A text whose links open on a tap; the listener hears each tap on a link. */
class LinkedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private var onLinkClick: (() -> Unit)? = null

    init {
        movementMethod = LinkMovementMethod.getInstance()
        isClickable = false
        isLongClickable = false
    }

    /** Whether a long press offers the text's options (the system's menu for the text). */
    fun setCanShowMessageOptions(canShow: Boolean) {
        isLongClickable = canShow
    }

    fun setOnLinkClickListener(listener: () -> Unit) {
        onLinkClick = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = super.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP && handled && hasLinkAt(event)) {
            onLinkClick?.invoke()
        }
        return handled
    }

    private fun hasLinkAt(event: MotionEvent): Boolean {
        val text = text as? android.text.Spanned ?: return false
        val layout = layout ?: return false
        val line = layout.getLineForVertical(event.y.toInt() - totalPaddingTop + scrollY)
        val offset = layout.getOffsetForHorizontal(line, event.x - totalPaddingLeft + scrollX)
        return text.getSpans(offset, offset, ClickableSpan::class.java).isNotEmpty()
    }
}
