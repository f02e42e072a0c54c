package com.vk.core.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalsaza.lite.R

/** A search field's bar; in static mode it takes no text and a tap opens the search screen. */
class ModernSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        if (hint == null) setHint(R.string.search)
    }

    fun setStaticMode(onClick: () -> Unit) {
        setOnClickListener { onClick() }
    }
}
