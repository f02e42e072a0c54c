package com.vk.im.engine.utils

import com.vk.im.engine.ImConfig
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg

/** What MsgPermissionHelper decides on: the engine's config, the dialog and the chosen messages. */
data class PermissionArgs(val config: ImConfig, val dialog: Dialog, val msgs: Collection<Msg>)
