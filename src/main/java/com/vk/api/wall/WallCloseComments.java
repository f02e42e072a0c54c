/*
 * Builds a wall.closeComments request for one post, sending post_id and owner_id through the
 * resultless request base.
 */
package com.vk.api.wall;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public class WallCloseComments extends ResultlessAPIRequest {
    public WallCloseComments(int postId, int ownerId) {
        super("wall.closeComments");
        param("post_id", postId);
        param("owner_id", ownerId);
    }
}
