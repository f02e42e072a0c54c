package com.vk.catalog.video.api

import android.util.SparseArray
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.models.Group
import com.vk.catalog.core.model.Block
import com.vk.catalog.video.model.BlockActionFollow

/** Joins the video catalog's blocks to the owners listed beside them. */
object VideoCatalogApiUtil {
    /** A follow block gets its owner: a user for a positive owner id, the community -id for a negative one. */
    fun attachOwners(blocks: List<Block>, profiles: SparseArray<UserProfile>, groups: SparseArray<Group>): List<Block> {
        for (block in blocks) {
            if (block is BlockActionFollow) {
                if (block.ownerId > 0) block.profile = profiles[block.ownerId] else block.group = groups[-block.ownerId]
            }
        }
        return blocks
    }
}
