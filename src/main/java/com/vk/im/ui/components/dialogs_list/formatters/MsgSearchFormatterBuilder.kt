/*
 * Supplies a new, empty SpannableStringBuilder on each call, either by invoking the object as a
 * function or through createBuilder.
 */
package com.vk.im.ui.components.dialogs_list.formatters

import android.text.SpannableStringBuilder

internal object MsgSearchFormatterBuilder : () -> SpannableStringBuilder {

    override fun invoke(): SpannableStringBuilder {
        return createBuilder()
    }

    fun createBuilder(): SpannableStringBuilder {
        return SpannableStringBuilder()
    }
}
