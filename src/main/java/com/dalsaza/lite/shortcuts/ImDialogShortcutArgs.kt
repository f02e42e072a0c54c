package com.dalsaza.lite.shortcuts

/** What a user's dialog's home-screen shortcut shows and opens: the dialog, the user's name and avatar. */
data class ImDialogShortcutArgs(val dialogId: Int, val title: String, val avatarUrl: String?)
