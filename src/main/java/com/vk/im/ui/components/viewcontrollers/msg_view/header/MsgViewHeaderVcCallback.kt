package com.vk.im.ui.components.viewcontrollers.msg_view.header

/** What the chat's header reports. */
interface MsgViewHeaderVcCallback {
    fun onTitleClicked()

    fun onSubtitleClicked()

    fun onCallButtonClicked()

    fun onMoreButtonClicked()
}
