package com.dalsaza.lite.live.views.stat.elements

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A section title of the statistics list. */
class StatTitle(context: Context) : LinearLayout(context) {
    val title = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        title.textSize = 16f
        addView(title)
    }
}

/** A statistic: its name and its number. */
class StatStat(context: Context) : LinearLayout(context) {
    val title = TextView(context)
    val count = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(count)
    }
}

/** The line under the viewers: how many more there are, or that there are none. */
class StatMore(context: Context) : LinearLayout(context) {
    val title = TextView(context)

    init {
        gravity = Gravity.CENTER
        addView(title)
    }
}
