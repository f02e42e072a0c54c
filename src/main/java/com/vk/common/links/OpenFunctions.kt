/*
 * Opens a post, a photo or a video from an id. openPost and openPhoto each build a request,
 * subscribe to it and open the post view or the photo viewer once the result arrives; any error
 * goes to OpenCallbackImpl, which shows its toast. Nothing opens when the post comes back null or
 * the photo list comes back empty.
 */
package com.vk.common.links

import android.content.Context
import com.dalsaza.lite.PhotoViewer
import com.dalsaza.lite.api.newsfeed.NewsfeedGet
import com.dalsaza.lite.fragments.m.UploadedVideosFragment
import com.vk.api.base.ApiRequest
import com.vk.dto.common.VideoFile
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.photo.Photo
import com.vk.navigation.Navigator
import com.vk.wall.post.PostViewFragment
import org.json.JSONObject

/** Opens what a row names by its id: a post ("owner_post") or a photo ("owner_photo") loaded from the server, a video. */
object OpenFunctions {
    private class PostGet(id: String) : ApiRequest<Post?>("wall.getById") {
        init {
            param("posts", id)
            // Extended mode with photo_100 also returns the owners' profiles and groups, which
            // parseOwners reads so the post can show its author.
            param("extended", 1)
            param("fields", "photo_100")
        }

        override fun parse(r: JSONObject): Post? {
            val response = r.get("response")
            // Plain: an array of posts; extended: {items, profiles, groups}.
            val json = response as? JSONObject ?: JSONObject().put("items", response)
            // Only the first item is parsed. A missing or empty items array gives null, and
            // openPost then opens nothing.
            return json.optJSONArray("items")?.optJSONObject(0)?.let { Post.parse(it, NewsfeedGet.parseOwners(json)) }
        }
    }

    private class PhotoGet(id: String) : ApiRequest<List<Photo>>("photos.getById") {
        init {
            param("photos", id)
        }

        /**
         * Builds one Photo per array element and keeps the server's order.
         */
        override fun parse(r: JSONObject): List<Photo> {
            val items = r.getJSONArray("response")
            return (0 until items.length()).map { Photo(items.getJSONObject(it)) }
        }
    }

    fun openPost(context: Context, postId: String, trackCode: String?, ref: String?) {
        PostGet(postId).toUiObservable().subscribe({ post ->
            post?.let { PostViewFragment.Builder(it).open(context) }
        }, { OpenCallbackImpl(context).onError(it) })
    }

    fun openPhoto(context: Context, photoId: String, trackCode: String?, accessKey: String?, ref: String?) {
        // The access key is joined with an underscore: photo id 5_7 with key k is sent as 5_7_k.
        PhotoGet(if (accessKey == null) photoId else photoId + "_" + accessKey).toUiObservable().subscribe({ photos ->
            if (photos.isNotEmpty()) PhotoViewer(context, photos, 0, null).show()
        }, { OpenCallbackImpl(context).onError(it) })
    }

    /** The tree has no video player: a video opens its owner's videos. */
    fun openVideo(context: Context, video: VideoFile, trackCode: String?, ref: String?, videoTrackCode: String?, context2: Any?) {
        // Reuses the arguments built by newInstance for the navigator; the !! throws if they are
        // null.
        Navigator(UploadedVideosFragment::class.java, UploadedVideosFragment.newInstance(video.ownerId, false).arguments!!).open(context)
    }
}
