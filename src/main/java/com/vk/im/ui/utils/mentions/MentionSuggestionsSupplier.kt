package com.vk.im.ui.utils.mentions

/** Who shows the mention suggestions for the text being typed. */
interface MentionSuggestionsSupplier {
    fun onSuggestionsHidden()

    /** The text after "@" at the cursor changed; whether suggestions are shown for it. */
    fun onQueryChanged(searchStr: String): Boolean

    fun isMentionsVisible(): Boolean
}
