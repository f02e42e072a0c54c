package com.vk.newsfeed.posting.adapter

/** A row of a popup menu: its id and text. */
class PopupMenuItem(val id: Int, val text: String)
