package com.vk.core.ui.themes

/** A view whose colours come from the theme, redrawn when the theme changes. */
interface Themable {
    /** Rebuilds the placeholders, whose colours are resolved once. */
    fun updatePlaceholders()
}
