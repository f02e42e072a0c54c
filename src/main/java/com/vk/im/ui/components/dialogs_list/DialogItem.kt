package com.vk.im.ui.components.dialogs_list

import com.vk.im.engine.models.dialogs.Dialog

/** A row of the dialogs list as the view shows it. */
data class DialogItem(val dialog: Dialog, val title: String, val body: CharSequence, val sending: Boolean, val failed: Boolean)
