/*
 * Callback for a request with no result value. On success it broadcasts a photo-removed intent
 * with the photo's album and photo ids, sent only to receivers holding the app's data permission,
 * then dismisses the viewer.
 */
package com.dalsaza.lite;

import android.content.Context;
import android.content.Intent;

import com.dalsaza.lite.api.ResultlessCallback;
import com.vk.dto.photo.Photo;

class PhotoViewer$13 extends ResultlessCallback {
    final PhotoViewer viewer;
    final Photo photo;

    PhotoViewer$13(PhotoViewer photoViewer, Context context) {
        super(context);
        this.viewer = photoViewer;
        // The photo is captured when the callback is built, so the broadcast names the photo shown
        // when the request began.
        this.photo = PhotoViewer.getPhoto(photoViewer);
    }

    public void onSuccess() {
        Intent intent = new Intent("com.vkontakte.android.PHOTO_REMOVED");
        intent.putExtra("aid", this.photo.albumId);
        intent.putExtra("pid", this.photo.id);
        PhotoViewer.getContext(this.viewer).sendBroadcast(intent, "com.dalsaza.lite.permission.ACCESS_DATA");
        this.viewer.dismiss();
    }
}
