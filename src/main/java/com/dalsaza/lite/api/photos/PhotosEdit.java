/*
 * Sends photos.edit to replace the caption of the photo identified by owner and photo id,
 * expecting no result.
 */
package com.dalsaza.lite.api.photos;

import com.dalsaza.lite.api.ResultlessAPIRequest;

/** photos.edit: sets a photo's caption. */
public class PhotosEdit extends ResultlessAPIRequest {
    public PhotosEdit(int ownerId, int photoId, String caption) {
        super("photos.edit");
        param("owner_id", ownerId);
        param("photo_id", photoId);
        param("caption", caption);
    }
}
