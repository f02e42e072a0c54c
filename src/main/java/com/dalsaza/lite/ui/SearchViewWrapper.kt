package com.dalsaza.lite.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/** A search field: each change of its text goes to the listener as the trimmed query. */
class SearchViewWrapper(val editText: EditText) {
    interface SearchListener {
        fun onSearch(query: String)
    }

    var listener: SearchListener? = null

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
