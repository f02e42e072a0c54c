package com.vk.newsfeed.posting.viewpresenter.attachments

import com.vk.dto.common.Attachment

/** Hears a tap on an attachment's preview in the composer. */
interface AttachmentsPreviewInterfaces {
    fun onAttachmentClick(attachment: Attachment)
}
