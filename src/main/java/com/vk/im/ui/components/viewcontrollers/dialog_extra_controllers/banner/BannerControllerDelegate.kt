package com.vk.im.ui.components.viewcontrollers.dialog_extra_controllers.banner

import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.messages.PinnedMsg

/** What the chat hears from its banners. */
interface BannerControllerDelegate {
    fun onPinnedMsgClick(pinnedMsg: PinnedMsg, profilesInfo: ProfilesInfo)
}
