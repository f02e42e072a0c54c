/*
 * Chooses wall.pin when on is true and wall.unpin otherwise, sending the same post_id and owner_id
 * either way.
 */
package com.vk.api.wall;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public class WallSetFixed extends ResultlessAPIRequest {
    public WallSetFixed(int pid, int oid, boolean on) {
        super(on ? "wall.pin" : "wall.unpin");
        param("post_id", pid).param("owner_id", oid);
    }
}
