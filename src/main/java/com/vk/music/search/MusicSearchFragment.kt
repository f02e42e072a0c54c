/*
 * Builds the search screen around a text field and a MusicSearchStatesContainer that switches
 * between suggestions and sections. Every way of submitting goes through submit: the keyboard's
 * search action, a tapped suggestion, and voice. submit sets the sections model's query and shows
 * the sections. The text watcher compares the field's text with that query, so text that a submit
 * sets does not switch back to suggestions. The sections model lasts as long as the fragment and
 * is released in onDestroy, while the voice container lasts only as long as the view.
 */
package com.vk.music.search

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import com.dalsaza.lite.R
import com.vk.core.fragments.BaseFragment
import com.vk.music.PlayerRefer
import com.vk.music.model.MusicSearchSuggestionModel
import com.vk.music.sections.MusicSectionsModelImpl
import com.vk.music.sections.MusicSectionsRequesterImpl

/**
 * The music search: typing shows suggestions, submitting (the keyboard's search or a suggestion) shows
 * the catalog's sections for the query, or the empty message; clearing the text returns to the
 * suggestions. The voice button (where a recognizer answers) searches the spoken text.
 */
class MusicSearchFragment : BaseFragment() {
    /**
     * The true flag makes this a search model, which loads nothing until a query is set; it lasts
     * across view recreation.
     */
    private val sectionsModel = MusicSectionsModelImpl(MusicSectionsRequesterImpl(), PlayerRefer.MUSIC_SEARCH, true, 0)
    private val suggestionModel = MusicSearchSuggestionModel()
    private var voice: MusicSearchContainer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.music_search_fragment, container, false) as LinearLayout
        val field = view.findViewById<EditText>(R.id.music_search_field)
        // lateinit because submit refers to states before states is built; submit runs only after
        // the assignment.
        lateinit var states: MusicSearchStatesContainer
        val submit = { query: String ->
            sectionsModel.query = query
            states.showSections()
        }
        states = MusicSearchStatesContainer(inflater.context, sectionsModel, suggestionModel) {
            // setText fires the watcher while the query still differs, so suggestions update
            // first; submit then sets the query and switches to sections.
            field.setText(it)
            submit(it)
        }
        view.addView(states, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }
        voice = MusicSearchContainer(requireActivity(), view.findViewById(R.id.music_search_voice)) {
            field.setText(it)
            submit(it)
        }
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Text equal to the submitted query leaves the screen as it is; any other text, an
                // empty one included, shows suggestions for it.
                if (s.toString() != sectionsModel.query) {
                    suggestionModel.setQuery(s.toString())
                    states.showSuggestions()
                }
            }
        })
        field.setOnEditorActionListener { v, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) submit(v.text.toString()) }
        }
        return view
    }

    override fun onDestroyView() {
        // The voice listener belongs to this view's button, so it is removed along with the view.
        voice?.release()
        voice = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        voice?.release()
        // Ends any running sections request of the model, which lasts as long as the fragment.
        sectionsModel.release()
        super.onDestroy()
    }
}
