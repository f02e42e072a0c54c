package com.vk.newsfeed.posting.viewpresenter.attachments

import android.view.View

/** An attachment's row that the composer's previews can show with an action (remove) in place of its own buttons. */
interface AttachmentsPreviewHolder {
    fun setActionVisible(isVisible: Boolean)

    fun setActionListener(clickListener: View.OnClickListener)
}
