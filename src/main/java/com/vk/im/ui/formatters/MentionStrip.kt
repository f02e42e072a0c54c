package com.vk.im.ui.formatters

/** A text's mentions as their names alone: "[id5|Ann]" becomes "Ann", "@id5 (Ann)" becomes "Ann". */
object MentionStrip {
    private val bracketed = "\\[(?:id|club|public)\\d+\\|([^\\]]+)]".toRegex()
    private val named = "@(?:id|club|public)\\d+ \\(([^)]+)\\)".toRegex()

    @JvmStatic
    fun strip(text: CharSequence): CharSequence = named.replace(bracketed.replace(text, "$1"), "$1")
}
