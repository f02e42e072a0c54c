/*
 * Dialog button listener that reads the typed caption and sends a photo edit request for the
 * viewer's current photo, showing progress while it runs. The success handling is passed the same
 * new text.
 */
package com.dalsaza.lite;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.EditText;

import com.dalsaza.lite.api.photos.PhotosEdit;

class PhotoViewer$15 implements OnClickListener {
    final PhotoViewer viewer;
    final EditText editText;

    PhotoViewer$15(PhotoViewer viewer, EditText editText) {
        this.viewer = viewer;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is read once at click time, so the request and its callback get the same value.
        String newText = editText.getText().toString();
        new PhotosEdit(PhotoViewer.getPhoto(this.viewer).ownerId, PhotoViewer.getPhoto(this.viewer).id, newText)
                .setCallback(new PhotoViewer$15$1(this, PhotoViewer.getContext(this.viewer), newText))
                .wrapProgress(PhotoViewer.getContext(this.viewer)).execute();
    }
}
