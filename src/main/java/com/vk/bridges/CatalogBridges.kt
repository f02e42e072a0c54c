package com.vk.bridges

import android.content.Context
import android.net.Uri
import com.vk.api.base.ApiRequest
import com.vk.api.friends.FriendsAdd
import com.vk.api.friends.FriendsDelete
import com.vk.common.links.LinkProcessor
import com.vk.core.util.toActivity
import com.vk.dto.common.VideoFile
import com.vk.libvideo.bottomsheet.VideoBottomSheet
import com.vk.profile.ui.BaseProfileFragment
import io.reactivex.Observable
import org.json.JSONObject

/** The app's screens that other areas open: a link, a video, a user's or community's profile. */
object LinksBridge {
    /** Opens the link; [internalOnly] keeps it inside the app (the app opens every link in the browser today). */
    fun open(context: Context, uri: Uri, internalOnly: Boolean) {
        LinkProcessor.process(context, uri.toString())
    }
}

object VideoBridge {
    /** The app has no video player: the video shows in its sheet. */
    fun openVideo(context: Context, video: VideoFile) {
        context.toActivity()?.let { VideoBottomSheet.show(it, video) {} }
    }
}

object UsersBridge {
    /** A positive id is a user's, a negative one the community's. */
    fun openProfile(context: Context, ownerId: Int) {
        BaseProfileFragment.Builder(ownerId).open(context)
    }

    /**
     * Follows the owner, or stops following ([isFollowed]): a user is asked to be a friend
     * (friends.add) or taken off (friends.delete), a community is joined (groups.join) or left (groups.leave).
     */
    fun toggleFollow(ownerId: Int, isFollowed: Boolean): Observable<Int> {
        val request: ApiRequest<Int> = when {
            ownerId > 0 && isFollowed -> FriendsDelete(ownerId)
            ownerId > 0 -> FriendsAdd(ownerId, null)
            else -> GroupsMembership(if (isFollowed) "groups.leave" else "groups.join", -ownerId)
        }
        return request.toObservable()
    }

    private class GroupsMembership(method: String, gid: Int) : ApiRequest<Int>(method) {
        init {
            param("group_id", gid)
        }

        override fun parse(r: JSONObject) = r.getInt("response")
    }
}

val linksBridge = LinksBridge
val videoBridge = VideoBridge
val usersBridge = UsersBridge
