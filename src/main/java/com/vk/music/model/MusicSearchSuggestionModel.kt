package com.vk.music.model

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * The search's suggestions for the text typed so far (audio.getSearchSuggestions, answer
 * {"items": ["..."]}); callbacks hear when a list comes (added), fails (rejected) or is cleared (removed),
 * and onSuggestionsLoaded when the shown list is to re-render.
 */
class MusicSearchSuggestionModel {
    interface SuggestionModelCallback {
        fun onModelAdded(model: MusicSearchSuggestionModel)
        fun onModelRejected(model: MusicSearchSuggestionModel, reason: String)
        fun onModelRemoved(model: MusicSearchSuggestionModel)
    }

    class AudioGetSearchSuggestions(query: String) : ApiRequest<List<String>>("audio.getSearchSuggestions") {
        init {
            param("q", query)
        }

        override fun parse(r: JSONObject): List<String> {
            val items = r.getJSONObject("response").getJSONArray("items")
            return (0 until items.length()).map { items.getString(it) }
        }
    }

    val suggestions = ArrayList<String>()
    /** Hears each new list of suggestions (the shown list re-renders). */
    var onSuggestionsLoaded: (() -> Unit)? = null
    private val callbacks = ArrayList<SuggestionModelCallback>()
    private var current = ""

    /** An answer for an older text than the current one is dropped (the call is not cut, as cutting it mid-flight fails it). */
    fun setQuery(query: String) {
        current = query
        suggestions.clear()
        if (query.isBlank()) {
            callbacks.toList().forEach { it.onModelRemoved(this) }
            return
        }
        AudioGetSearchSuggestions(query).toUiObservable().filter { query == current }.subscribe({
            suggestions.clear()
            suggestions.addAll(it)
            callbacks.toList().forEach { c -> c.onModelAdded(this) }
            onSuggestionsLoaded?.invoke()
        }, { e -> if (query == current) callbacks.toList().forEach { c -> c.onModelRejected(this, e.message ?: e.toString()) } })
    }

    fun addCallback(callback: SuggestionModelCallback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: SuggestionModelCallback) {
        callbacks.remove(callback)
    }
}
