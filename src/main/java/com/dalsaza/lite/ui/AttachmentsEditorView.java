/*
 * Lays its rows out vertically and acts only on PendingVideoAttachment. Adding one starts an
 * Upload under the video's upload id with a VideoUploadJob for its uri. Removing one posts
 * AttachmentsEditorView$5 to the view's message queue.
 */
package com.dalsaza.lite.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalsaza.lite.attachments.PendingVideoAttachment;
import com.dalsaza.lite.upload.Upload;
import com.vk.dto.common.Attachment;
import com.vk.upload.VideoUploadJob;

/** The rows of the attachments being edited: a pending video uploads once added, and taking it off cancels its upload. */
public class AttachmentsEditorView extends LinearLayout {
    public AttachmentsEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void onAttachmentAdded(Attachment attachment) {
        if (attachment instanceof PendingVideoAttachment) {
            PendingVideoAttachment video = (PendingVideoAttachment) attachment;
            Upload.start(video.getUploadId(), new VideoUploadJob(video.getUri()));
        }
    }

    public void onAttachmentRemoved(Attachment attachment) {
        if (attachment instanceof PendingVideoAttachment) {
            // Posting runs that work on the UI thread after the current message, not inside the
            // removal call itself.
            post(new AttachmentsEditorView$5(this, (PendingVideoAttachment) attachment));
        }
    }
}
