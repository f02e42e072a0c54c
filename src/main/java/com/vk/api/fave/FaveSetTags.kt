package com.vk.api.fave

import com.dalsaza.lite.api.ResultlessAPIRequest
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FaveTag

/** Sets a faved item's tags: the item by its type and its object's owner_id and id. */
class FaveSetTags(item: FaveItem, tags: Collection<FaveTag>) : ResultlessAPIRequest("fave.setTags") {
    init {
        param("item_type", item.type)
        param("item_owner_id", item.content?.optInt("owner_id") ?: 0)
        param("item_id", item.content?.optInt("id") ?: 0)
        param("tag_ids", tags.joinToString(",") { it.id.toString() })
    }
}
