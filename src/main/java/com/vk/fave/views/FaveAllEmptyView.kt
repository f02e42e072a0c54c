package com.vk.fave.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalsaza.lite.R

/** The faves list's empty state: says whether there are no faves or none under the tag. */
class FaveAllEmptyView(context: Context, set: AttributeSet?) : TextView(context, set) {
    fun setState(state: FaveAllEmptyState) {
        setText(if (state == FaveAllEmptyState.EMPTY_TAG) R.string.fave_empty_tag else R.string.fave_empty)
    }
}
