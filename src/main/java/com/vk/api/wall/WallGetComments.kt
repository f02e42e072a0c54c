package com.vk.api.wall

import com.dalsaza.lite.NewsComment
import com.dalsaza.lite.api.newsfeed.NewsfeedGet
import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * wall.getComments: a page of a post's comments, or of a comment's replies (commentId > 0), from
 * offset; with startCommentId the server picks the page that holds that comment and tells its
 * offset (real_offset); threadItemsCount replies of each comment come with it.
 */
class WallGetComments @JvmOverloads constructor(ownerId: Int, postId: Int, commentId: Int, private val offset: Int, count: Int, startCommentId: Int = 0,
    threadItemsCount: Int = 0) :
    ApiRequest<WallGetComments.Result>("wall.getComments") {

    init {
        param("owner_id", ownerId)
        param("post_id", postId)
        if (commentId > 0) {
            param("comment_id", commentId)
        }
        if (startCommentId > 0) {
            param("start_comment_id", startCommentId)
        } else {
            param("offset", offset)
        }
        param("count", count)
        param("extended", 1)
        param("fields", "photo_100")
        param("thread_items_count", threadItemsCount)
    }

    /** The total count, the page's comments and the offset where the page starts. */
    class Result(val count: Int, val comments: MutableList<NewsComment>, val offset: Int)

    override fun parse(r: JSONObject): Result {
        val response = r.getJSONObject("response")
        val owners = NewsfeedGet.parseOwners(response)
        val items = response.optJSONArray("items")
        val comments = (0 until (items?.length() ?: 0)).mapTo(ArrayList()) { NewsComment.parse(items!!.getJSONObject(it), owners) }
        return Result(response.optInt("count"), comments, response.optInt("real_offset", offset))
    }
}
