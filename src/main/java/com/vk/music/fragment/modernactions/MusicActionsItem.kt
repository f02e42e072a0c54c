package com.vk.music.fragment.modernactions

/** One row of an item's action sheet: the row's look and what choosing it does. */
class MusicActionsItem(val action: MusicAction, val perform: () -> Unit)
