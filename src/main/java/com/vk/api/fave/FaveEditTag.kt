/*
 * Sends fave.editTag with the tag's id and its new name as params.
 */
package com.vk.api.fave

import com.dalsaza.lite.api.ResultlessAPIRequest

/** Renames a fave tag. */
class FaveEditTag(id: Int, name: String) : ResultlessAPIRequest("fave.editTag") {
    init {
        param("id", id)
        param("name", name)
    }
}
