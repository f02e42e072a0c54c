package com.dalsaza.lite.api.photos;

/** photos.getUserPhotos: a page of the photos that a user is tagged on. */
public class PhotosGetUserPhotos extends PhotosGetAll {
    public PhotosGetUserPhotos(int userId, int offset, int count) {
        super("photos.getUserPhotos", offset, count);
        param("user_id", userId);
    }
}
