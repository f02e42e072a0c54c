package com.dalsaza.lite;

import android.content.Context;

import com.dalsaza.lite.api.ResultlessCallback;

/** The caption edit's callback: once saved, the viewer's photo and its caption line show the new text. */
class PhotoViewer$15$1 extends ResultlessCallback {
    final PhotoViewer$15 parent;
    final String newText;

    PhotoViewer$15$1(PhotoViewer$15 parent, Context context, String newText) {
        super(context);
        this.parent = parent;
        this.newText = newText;
    }

    @Override
    public void onSuccess() {
        PhotoViewer.getPhoto(this.parent.viewer).text = this.newText;
        this.parent.viewer.updateCaption();
    }
}
