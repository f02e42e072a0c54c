package com.dalsaza.lite.ui.widget

import android.content.Context
import android.support.design.widget.TabLayout
import android.util.AttributeSet

/** The app's tab strip: the design library's scrollable TabLayout. */
class VKTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {
    init {
        tabMode = MODE_SCROLLABLE
    }
}
