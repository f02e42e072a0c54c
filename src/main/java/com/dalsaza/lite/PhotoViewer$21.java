/*
 * Callback for moving the viewer's photo to another album. On success it broadcasts a removal from
 * the old album, sets the photo's album id to the target album, then broadcasts an addition
 * carrying the whole photo. It then closes the viewer and shows a toast. Both broadcasts go only
 * to receivers holding the app's data permission.
 */
package com.dalsaza.lite;

import android.content.Context;
import android.content.Intent;

import com.vk.core.util.ToastUtils;
import com.vk.dto.photo.Photo;
import com.vk.dto.photo.PhotoAlbum;
import com.dalsaza.lite.api.ResultlessCallback;

class PhotoViewer$21 extends ResultlessCallback {
    final PhotoAlbum album;
    final PhotoViewer viewer;
    final Photo photo;

    PhotoViewer$21(PhotoViewer photoViewer, Context context, PhotoAlbum photoAlbum) {
        super(context);
        this.viewer = photoViewer;
        this.album = photoAlbum;
        // Captured at construction, so the photo that gets moved is the one shown when the request
        // started.
        this.photo = PhotoViewer.getPhoto(photoViewer);
    }

    public void onSuccess() {
        Intent intent = new Intent("com.vkontakte.android.PHOTO_REMOVED");
        intent.putExtra("aid", this.photo.albumId);
        intent.putExtra("pid", this.photo.id);
        PhotoViewer.getContext(this.viewer).sendBroadcast(intent, "com.dalsaza.lite.permission.ACCESS_DATA");
        // This must stay after the removal broadcast. That intent needs the old album id, and from
        // here on the photo holds the new one.
        this.photo.albumId = this.album.id;
        intent = new Intent("com.vkontakte.android.PHOTO_ADDED");
        intent.putExtra("aid", this.photo.albumId);
        // The attached photo already carries the new album id, matching the "aid" extra.
        intent.putExtra("result", this.photo);
        PhotoViewer.getContext(this.viewer).sendBroadcast(intent, "com.dalsaza.lite.permission.ACCESS_DATA");
        this.viewer.dismiss();
        ToastUtils.show(2131822720);
    }
}
