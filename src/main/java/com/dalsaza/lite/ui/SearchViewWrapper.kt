package com.dalsaza.lite.ui

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

/**
 * A search field: each change of its text goes to the listener as the trimmed query. Made for an activity, it is
 * a field of its own that shows while the search is open (opened), and onToggle hears it open and close.
 */
open class SearchViewWrapper(val editText: EditText) {
    interface SearchListener {
        fun onSearch(query: String)
    }

    var listener: SearchListener? = null

    private var open = true

    /** Whether the search is open; a change goes to onToggle. */
    var opened: Boolean
        get() = open
        set(value) {
            if (open != value) {
                open = value
                onToggle(value)
            }
        }

    constructor(activity: Activity, listener: SearchListener) : this(EditText(activity)) {
        this.listener = listener
        open = false
        editText.visibility = View.GONE
    }

    open fun onToggle(opened: Boolean) {
        editText.visibility = if (opened) View.VISIBLE else View.GONE
    }

    init {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                listener?.onSearch(s.toString().trim())
            }
        })
    }
}
