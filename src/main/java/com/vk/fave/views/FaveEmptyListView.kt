package com.vk.fave.views

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.dalsaza.lite.R

/** The faves list's end when faved pages head it but no faved entry follows. */
class FaveEmptyListView(context: Context) : TextView(context) {
    init {
        setText(R.string.fave_empty_list)
        gravity = Gravity.CENTER
        val padding = (24 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }
}
