/*
 * Runnable that, when run, cancels the upload identified by the captured pending video
 * attachment's upload id. The id is read at run time, not when the runnable is built.
 */
package com.dalsaza.lite.ui;

import com.dalsaza.lite.attachments.PendingVideoAttachment;
import com.dalsaza.lite.upload.Upload;

class AttachmentsEditorView$5 implements Runnable {
    final AttachmentsEditorView editorView;
    final PendingVideoAttachment attachment;

    AttachmentsEditorView$5(AttachmentsEditorView editorView, PendingVideoAttachment pendingVideoAttachment) {
        this.editorView = editorView;
        this.attachment = pendingVideoAttachment;
    }

    @Override
    public void run() {
        Upload.cancel(this.attachment.getUploadId());
    }
}
