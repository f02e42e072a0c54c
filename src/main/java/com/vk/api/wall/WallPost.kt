package com.vk.api.wall

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** Publishes a post on a wall ("wall.post"), or saves an edited one ("wall.edit" with its post_id); gives the post's id. */
class WallPost(editedPostId: Int) : ApiRequest<Int>(if (editedPostId > 0) "wall.edit" else "wall.post") {
    init {
        if (editedPostId > 0) {
            param("post_id", editedPostId)
        }
    }

    override fun parse(r: JSONObject): Int = r.getJSONObject("response").getInt("post_id")
}
