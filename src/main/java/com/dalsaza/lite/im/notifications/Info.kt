package com.dalsaza.lite.im.notifications

import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg

/** What a message's notification shows: its dialog, the message and the profiles of both. */
class Info(val dialog: Dialog, val msg: Msg, val profiles: ProfilesSimpleInfo)
