package com.vk.im.engine.models.messages

import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.ProfilesInfo

/** Messages by id with the profiles of their authors. */
data class MsgsExt(val msgs: EntityIntMap<Msg>, val profiles: ProfilesInfo)
