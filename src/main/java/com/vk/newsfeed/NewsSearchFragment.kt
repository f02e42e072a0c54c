/*
 * Lets the user search news by adding a one-line search field to the list's toolbar. A submitted,
 * non-blank query goes, trimmed, to the presenter, which fills the inherited entries list.
 */
package com.vk.newsfeed

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.dalsaza.lite.R
import com.vk.newsfeed.presenters.NewsSearchPresenter

/** The news search: the toolbar's field takes the query, the list shows the matching posts. */
class NewsSearchFragment : EntriesListFragment<NewsSearchPresenter>() {
    override fun createPresenter() = NewsSearchPresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val field = EditText(view.context)
        field.setHint(R.string.search)
        field.setSingleLine()
        field.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // Both the keyboard's search action and an Enter key event count as a submit.
        field.setOnEditorActionListener { v, actionId, event ->
            val submitted = actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER
            // A blank query sends nothing, but the submit is still reported as handled.
            if (submitted && v.text.isNotBlank()) {
                presenter.search(v.text.toString().trim())
            }
            // Returning true on a submit consumes the key, so the editor does not act on it
            // further.
            submitted
        }
        // Without a toolbar the field is never shown.
        toolbar?.addView(field)
    }
}
