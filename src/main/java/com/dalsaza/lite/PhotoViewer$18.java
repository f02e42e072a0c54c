package com.dalsaza.lite;

import com.dalsaza.lite.api.photos.PhotosGetTags;
import com.vk.api.base.ApiCallback;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.dto.photo.Photo;

/** The tags request's callback: the answer is kept and applied on the main thread; without tags the photo shows none. */
class PhotoViewer$18 implements ApiCallback<PhotosGetTags.Response> {
    final PhotoViewer viewer;
    final Photo photo;
    PhotosGetTags.Response response;

    PhotoViewer$18(PhotoViewer viewer) {
        this.viewer = viewer;
        this.photo = PhotoViewer.getPhoto(viewer);
    }

    @Override
    public void onSuccess(PhotosGetTags.Response response) {
        this.response = response;
        ViewUtils.post(new PhotoViewer$18$1(this));
    }

    @Override
    public void onError(VKApiExecutionException error) {
    }
}
