/*
 * Function object for a ProfilesInfo callback. Each invocation passes the received profiles
 * straight to the settings component's success handler, with no filtering or transformation.
 */
package com.vk.im.ui.components.chat_settings

import com.vk.im.engine.models.ProfilesInfo

/**
 *
 * @property component ChatSettingsComponent
 */
internal class ChatSettingsInconsistentMembersInfoUpdater(
    private val component: ChatSettingsComponent
) : Function1<ProfilesInfo, Unit> {

    override fun invoke(p: ProfilesInfo) = onInconsistentMembersInfoUpdated(p)

    private fun onInconsistentMembersInfoUpdated(profilesInfo: ProfilesInfo)
            = component.onUpdateInconsistentMembersInfoSuccess(profilesInfo)
}
