/*
 * Sends fave.setPageTags, with the page as user_id when its type is "user" and as group_id
 * otherwise.
 */
package com.vk.api.fave

import com.dalsaza.lite.api.ResultlessAPIRequest
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveTag

/** Sets a fave page's tags. */
class FaveSetPageTags(page: FavePage, tags: Collection<FaveTag>) : ResultlessAPIRequest("fave.setPageTags") {
    init {
        param(if (page.type == "user") "user_id" else "group_id", page.id)
        // Tags with ids 3 and 7 give "3,7"; an empty collection sends an empty string.
        param("tag_ids", tags.joinToString(",") { it.id.toString() })
    }
}
