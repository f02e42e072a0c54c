package com.vk.im.ui.spans

import android.text.TextPaint
import android.text.style.ClickableSpan

/** A member's name in a service message: tappable, drawn in the text's own colour without an underline. */
abstract class MemberClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
