/*
 * Lists the suggestion model's suggestions as tappable rows inside a scroll view. While attached
 * to a window, the container registers with the model and makes onSuggestionsLoaded rebuild the
 * rows; detaching undoes both. Each tap goes through a QuerySubmitHandler built for this
 * container.
 */
package com.vk.music.search.suggestions

import android.app.Activity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.music.model.MusicSearchSuggestionModel

/** The suggestions for the typed text, one a row; a tap submits that suggestion as the query. */
class MusicSearchSuggestionsContainer(activity: Activity, private val model: MusicSearchSuggestionModel) : ScrollView(activity) {
    private val rows = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
    private var listener: ((String) -> Unit)? = null
    private val modelListener = SuggestionModelListener(this)

    init {
        addView(rows)
    }

    fun setSuggestionsListener(listener: (String) -> Unit) {
        this.listener = listener
    }

    fun submitQuery(query: String) {
        // With no listener set, a submitted query is dropped.
        listener?.invoke(query)
    }

    fun refresh() = updateState()

    /** Shows the model's suggestions now. */
    fun updateState() {
        // Rebuilds every row from scratch, so old rows never pile up across updates.
        rows.removeAllViews()
        val submit = QuerySubmitHandler(this)
        model.suggestions.forEach { text ->
            val row = LayoutInflater.from(context).inflate(R.layout.audio_section_row, rows, false) as TextView
            row.text = text
            row.setOnClickListener { submit(text) }
            rows.addView(row)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        model.addCallback(modelListener)
        // The model holds a single onSuggestionsLoaded, so the container attached last is the one
        // that gets updates.
        model.onSuggestionsLoaded = ::updateState
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        model.removeCallback(modelListener)
        // Cleared so the model no longer holds this view after it is detached.
        model.onSuggestionsLoaded = null
    }
}
