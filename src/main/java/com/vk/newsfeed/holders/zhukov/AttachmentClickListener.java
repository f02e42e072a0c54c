/*
 * Forwards a click on a posting attachment holder to the holder's preview listener, passing the
 * holder's current attachment.
 */
package com.vk.newsfeed.holders.zhukov;

import android.view.View;

import com.vk.dto.common.Attachment;
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPreviewInterfaces;

final class AttachmentClickListener implements View.OnClickListener {
    final PostingAttachmentHolder holder;

    AttachmentClickListener(PostingAttachmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Both the attachment and the listener are read at click time, so a rebound holder reports
        // its newest attachment. If either is null, the click does nothing.
        Attachment attachment = this.holder.getAttachment();
        if (attachment != null) {
            AttachmentsPreviewInterfaces listener = this.holder.getPreviewListener();
            if (listener != null) {
                listener.onAttachmentClick(attachment);
            }
        }
    }
}
