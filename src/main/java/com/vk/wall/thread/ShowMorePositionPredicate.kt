/*
 * Matches rows by view type alone, and since it holds no state one shared instance serves every
 * lookup.
 */
package com.vk.wall.thread

import com.dalsaza.lite.g.CommentsAdapter
import com.vk.wall.CommentDisplayItem

/** True for the "show more" row. */
internal class ShowMorePositionPredicate : (CommentDisplayItem) -> Boolean {
    override fun invoke(item: CommentDisplayItem) = item.viewType == CommentsAdapter.typeShowMore

    companion object {
        val instance = ShowMorePositionPredicate()
    }
}
