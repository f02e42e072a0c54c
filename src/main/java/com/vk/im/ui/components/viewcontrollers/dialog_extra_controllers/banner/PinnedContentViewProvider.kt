package com.vk.im.ui.components.viewcontrollers.dialog_extra_controllers.banner

import android.view.ViewGroup
import com.vk.im.ui.R

/**
 * Looks up the pinned message content view of [layout].
 */
internal class PinnedContentViewProvider(private val layout: Vc) : () -> ViewGroup {

    /**
     * Looked up on every call with no caching. invoke throws if pinned_msg_content is absent,
     * since its return type is non-null.
     */
    fun findPinnedContent() = layout.rootView.findViewById<ViewGroup>(R.id.pinned_msg_content)

    override fun invoke() : ViewGroup = findPinnedContent()

}
