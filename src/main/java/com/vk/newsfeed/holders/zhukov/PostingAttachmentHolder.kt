package com.vk.newsfeed.holders.zhukov

import android.view.View
import com.vk.dto.common.Attachment
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPreviewInterfaces

/** An attachment's preview in the composer: a tap on [view] hands the attachment to the preview listener. */
class PostingAttachmentHolder(view: View, private val previewListener: AttachmentsPreviewInterfaces?) {
    var attachment: Attachment? = null

    init {
        view.setOnClickListener(AttachmentClickListener(this))
    }

    fun getPreviewListener() = previewListener
}
