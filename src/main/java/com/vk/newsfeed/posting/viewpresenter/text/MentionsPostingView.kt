/*
 * Fills the composer's mention panel: search merges the recent profiles with the last suggestions
 * and filters them by the query, and show rebuilds the rows and hides the panel when none match.
 */
package com.vk.newsfeed.posting.viewpresenter.text

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.mentions.MentionProfile
import com.vk.mentions.MentionSelectInterfaces
import com.vk.mentions.MentionSelectView
import com.vk.newsfeed.MentionsStorage

/**
 * The composer's mention list (`posting_mentions`): the recent mentions and the server's suggestions whose name or
 * short name starts with the query; a tap mentions the profile and keeps it among the recent ones.
 */
class MentionsPostingView(root: View, private val listener: MentionSelectInterfaces) : MentionSelectView {
    private val panel: View = root.findViewById(R.id.posting_mentions)
    private val list: LinearLayout = root.findViewById(R.id.posting_mentions_list)
    private var suggestions: List<MentionProfile> = emptyList()

    override fun setSuggestions(suggestions: List<MentionProfile>) {
        this.suggestions = suggestions
    }

    override fun search(query: String) {
        val prefix = query.lowercase()
        // Recent profiles come first and win duplicates in distinctBy. A profile matches, ignoring
        // case, when its domain or a space-separated word of its name starts with the query: "an"
        // matches "Ivan Anton" through "anton", and an empty query matches every profile.
        MentionsStorage.getRecent().subscribe { recent ->
            show((recent.map { it.toModel() } + suggestions).distinctBy { it.id }.filter { profile ->
                profile.domain.lowercase().startsWith(prefix) || profile.name.lowercase().split(' ').any { it.startsWith(prefix) }
            })
        }
    }

    override fun showProfile(profile: MentionProfile) = show(listOf(profile))

    private fun show(profiles: List<MentionProfile>) {
        list.removeAllViews()
        for (profile in profiles) {
            val row = TextView(list.context)
            row.text = profile.name
            row.setPadding(24, 16, 24, 16)
            row.setOnClickListener {
                // The profile is stored among the recent ones before the listener hears of it.
                MentionsStorage.add(profile)
                listener.onMentionSelected(profile)
            }
            list.addView(row)
        }
        // With no rows the panel is hidden, so isHidden then returns true.
        panel.visibility = if (profiles.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun isHidden() = panel.visibility != View.VISIBLE

    override fun hide() {
        panel.visibility = View.GONE
    }
}
