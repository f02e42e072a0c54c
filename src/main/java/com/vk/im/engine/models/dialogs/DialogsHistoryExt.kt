package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.ProfilesInfo

/** A page of the dialogs list with the profiles of the dialogs' members. */
data class DialogsHistoryExt(val history: DialogsHistory, val profiles: ProfilesInfo)
