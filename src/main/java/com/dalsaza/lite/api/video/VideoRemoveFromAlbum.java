/*
 * Sends a request that names one video and the album it leaves, and expects no result back.
 */
package com.dalsaza.lite.api.video;

import com.dalsaza.lite.api.ResultlessAPIRequest;

/** video.removeFromAlbum: takes a video out of an owner's album. */
public class VideoRemoveFromAlbum extends ResultlessAPIRequest {
    public VideoRemoveFromAlbum(int videoOwnerId, int videoId, int albumOwnerId, int albumId) {
        super("video.removeFromAlbum");
        param("owner_id", videoOwnerId);
        param("video_id", videoId);
        // owner_id and video_id name the video; target_id and album_id name the album, whose owner
        // may differ.
        param("target_id", albumOwnerId);
        param("album_id", albumId);
    }
}
