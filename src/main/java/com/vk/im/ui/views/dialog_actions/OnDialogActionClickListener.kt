package com.vk.im.ui.views.dialog_actions

import com.vk.im.ui.components.common.DialogAction

/** Hears the dialog action chosen in a [DialogActionsListView]. */
typealias OnDialogActionClickListener = (DialogAction) -> Unit
