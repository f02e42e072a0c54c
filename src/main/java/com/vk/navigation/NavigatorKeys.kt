package com.vk.navigation

/** Keys of the arguments and intent extras that screens are opened with. */
object NavigatorKeys {
    const val BLOCK = "block"
    const val BUNDLE = "bundle"
    const val DIALOG = "dialog"
    const val SELECTION_MODE = "selection_mode"
    const val COLOR = "color"
    const val ANIMATION = "animation"
    const val THEME = "theme"
    const val FRAGMENT_CLASS = "__fragment_class"
    const val FRAGMENT_ARGS = "__fragment_args"
}
