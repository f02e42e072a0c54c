package com.vk.newsfeed.posting

import com.vk.sharing.target.Target

/** Hears a tap on an author in the composer's author list. */
interface OnAuthorSelectListener {
    fun onAuthorSelected(author: Target)
}
