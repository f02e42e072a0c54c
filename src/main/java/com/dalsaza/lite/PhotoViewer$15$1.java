package com.dalsaza.lite;

import android.content.Context;

import com.dalsaza.lite.api.ResultlessCallback;
import com.vk.dto.photo.Photo;

/** The caption edit's callback: once saved, the edited photo holds the new text, and the caption line shows it while that photo is shown. */
class PhotoViewer$15$1 extends ResultlessCallback {
    final PhotoViewer$15 parent;
    final String newText;
    final Photo photo;

    PhotoViewer$15$1(PhotoViewer$15 parent, Context context, String newText) {
        super(context);
        this.parent = parent;
        this.newText = newText;
        this.photo = PhotoViewer.getPhoto(parent.viewer);
    }

    @Override
    public void onSuccess() {
        this.photo.text = this.newText;
        if (PhotoViewer.getPhoto(this.parent.viewer) == this.photo) {
            this.parent.viewer.updateCaption();
        }
    }
}
