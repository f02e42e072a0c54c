/*
 * Adapts the header view controller's click callbacks to the header component, passing each of the
 * four clicks straight to the matching handler on the component given at construction.
 */
package com.vk.im.ui.components.msg_view.header

import com.vk.im.ui.components.viewcontrollers.msg_view.header.MsgViewHeaderVcCallback

internal class VcCallbackImpl(private val component: MsgViewHeaderComponent) : MsgViewHeaderVcCallback {
    override fun onTitleClicked() {
        component.handleTitleClick()
    }

    override fun onSubtitleClicked() {
        component.handleSubtitleClick()
    }

    override fun onCallButtonClicked() {
        component.handleCallButtonClick()
    }

    override fun onMoreButtonClicked() {
        component.handleMoreButtonClick()
    }
}
