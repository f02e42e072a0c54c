package com.dalsaza.lite.api.photos;

/** photos.get: a page of an album's photos. */
public class PhotosGet extends PhotosGetAll {
    public PhotosGet(int ownerId, int albumId, int offset, int count) {
        super("photos.get", offset, count);
        param("owner_id", ownerId);
        param("album_id", albumId);
    }
}
