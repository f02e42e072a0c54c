package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.ProfilesInfo

/** The members of a chat with their profiles. */
data class DialogMembersListExt(val members: EntityValue<DialogMembersList>, val profiles: ProfilesInfo)
