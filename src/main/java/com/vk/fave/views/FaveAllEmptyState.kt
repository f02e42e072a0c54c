package com.vk.fave.views

/** An empty faves list: no faves at all, or none under the selected tag. */
enum class FaveAllEmptyState {
    EMPTY,
    EMPTY_TAG,
}
