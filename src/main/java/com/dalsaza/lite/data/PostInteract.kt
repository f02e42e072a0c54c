package com.dalsaza.lite.data

/** Where the user reached a post from (the feed's name for it), which the post's actions report. */
class PostInteract(val source: String)
